// Stand-in for the platform: an open form or list page; it runs the plug-ins' events and records what it shows.
package kd.bos.host;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import kd.bos.bill.BillShowParameter;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.form.CloseCallBack;
import kd.bos.form.ConfirmCallBackListener;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IClientViewProxy;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.MessageBoxOptions;
import kd.bos.form.MessageBoxResult;
import kd.bos.form.container.Container;
import kd.bos.form.control.AbstractGrid;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.form.control.UploadControl;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.RowClickEvent;
import kd.bos.form.control.events.RowClickEventListener;
import kd.bos.form.control.events.UploadEvent;
import kd.bos.form.control.events.UploadListener;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.BeforeClosedEvent;
import kd.bos.form.events.BeforeCreateListColumnsArgs;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.events.HyperLinkClickArgs;
import kd.bos.form.events.HyperLinkClickEvent;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.MessageBoxClosedEvent;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.events.SetFilterEvent;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.events.BeforeFilterF7SelectEvent;
import kd.bos.form.operate.AbstractOperate;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.list.IListView;
import kd.bos.list.ListShowParameter;
import kd.bos.list.events.BillClosedCallBackEvent;
import kd.bos.list.plugin.AbstractListPlugin;
import kd.bos.orm.query.QFilter;

// The view is its own page cache and client proxy (getService hands out this).
public class HostView implements IListView, IPageCache, IClientViewProxy {
	static final Map<String, HostView> pages = new HashMap<>();
	private static int lastPage;

	private final FormShowParameter parameter;
	private final HostView parent;
	private final HostModel model = new HostModel();
	private final Map<String, Control> controls = new HashMap<>();
	private final Map<String, List<ClickListener>> clickListeners = new HashMap<>();
	private final Map<String, String> cache = new HashMap<>();
	private ListSelectedRowCollection selection = new ListSelectedRowCollection();
	private Object focusRowPkId;
	private ConfirmCallBackListener confirmListener;

	public final List<AbstractFormPlugin> plugins = new ArrayList<>();
	// What the view shows.
	public final List<String> tips = new ArrayList<>();
	public final List<String> errors = new ArrayList<>();
	public final List<String> successes = new ArrayList<>();
	public final List<String> messages = new ArrayList<>();
	public final List<String> errMessages = new ArrayList<>(); // "title: detail"
	public final List<String> confirms = new ArrayList<>();
	public final List<String> urls = new ArrayList<>();
	public final List<HostView> children = new ArrayList<>();
	public final List<IFormView> formActions = new ArrayList<>();
	public final List<Map.Entry<String, Object>> actions = new ArrayList<>();
	public final List<Map.Entry<String, Object[]>> commands = new ArrayList<>();
	public final Map<String, Map<String, Object>> metadata = new HashMap<>();
	public final List<Map<String, Object>> controlMetas = new ArrayList<>();
	public final Map<String, Boolean> visible = new HashMap<>();
	public final Map<String, Boolean> enabled = new HashMap<>(); // "key:row"
	public final Map<String, Boolean> hyperlinks = new HashMap<>();
	public Object returnedData;
	public int activated;
	public int refreshed;
	public int selectionCleared;
	public boolean closed;

	// Opens the form: layout controls, plug-ins, page id, then the events in the platform's order.
	HostView(FormShowParameter parameter, HostView parent) {
		this.parameter = parameter;
		this.parent = parent;
		if (parameter.getPageId() == null) {
			parameter.setPageId("page" + (++lastPage));
		}
		pages.put(parameter.getPageId(), this);
		List<String> names = new ArrayList<>();
		JSONObject layout = FormLayouts.find(parameter);
		if (layout != null) {
			JSONArray classes = layout.getJSONArray("plugins");
			if (classes != null) {
				names.addAll(classes.toJavaList(String.class));
			}
			JSONObject kinds = layout.getJSONObject("controls");
			if (kinds != null) {
				for (String key : kinds.keySet()) {
					addControl(key, kinds.getString(key));
				}
			}
		}
		names.addAll(parameter.getCustPlugins());
		for (String name : names) {
			try {
				AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(name).getDeclaredConstructor().newInstance();
				plugin.setView(this);
				plugins.add(plugin);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("plug-in " + name, e);
			}
		}
		EventObject e = new EventObject(this);
		for (AbstractFormPlugin plugin : plugins) {
			plugin.initialize();
		}
		for (AbstractFormPlugin plugin : plugins) {
			plugin.registerListener(e);
		}
		if (parameter instanceof ListShowParameter) {
			BeforeCreateListColumnsArgs columns = new BeforeCreateListColumnsArgs(hyperlinks);
			for (AbstractFormPlugin plugin : plugins) {
				if (plugin instanceof AbstractListPlugin) {
					((AbstractListPlugin) plugin).beforeCreateListColumns(columns);
				}
			}
		}
		GetEntityTypeEventArgs types = (GetEntityTypeEventArgs) fire("getEntityType", () -> {
			MainEntityType type = EntityMetadataCache.getDataEntityType(parameter.getFormId());
			return new GetEntityTypeEventArgs(type != null ? type : new MainEntityType(parameter.getFormId()));
		});
		if (types != null && types.getNewEntityType() != null) {
			model.entityType = types.getNewEntityType();
		}
		LoadCustomControlMetasArgs metas = (LoadCustomControlMetasArgs) fire("loadCustomControlMetas",
				() -> new LoadCustomControlMetasArgs(parameter));
		if (metas != null) {
			controlMetas.addAll(metas.getItems());
		}
		for (AbstractFormPlugin plugin : plugins) {
			plugin.afterCreateNewData(e);
		}
		for (AbstractFormPlugin plugin : plugins) {
			plugin.beforeBindData(e);
		}
		for (AbstractFormPlugin plugin : plugins) {
			plugin.afterBindData(e);
		}
	}

	private void addControl(String key, String kind) {
		Control control;
		switch (kind) {
			case "Label":
				control = new Label();
				break;
			case "EntryGrid":
				control = new EntryGrid();
				model.addEntry(key);
				break;
			case "BillList":
				control = new BillList();
				break;
			case "Container":
				control = new Container();
				break;
			case "LocaleField":
				model.localeFields.add(key);
				control = new FieldEdit();
				break;
			case "Field":
				control = new FieldEdit();
				break;
			case "Upload":
				control = new UploadControl();
				break;
			default:
				control = new Control();
		}
		control.setKey(key);
		control.setView(this);
		controls.put(key, control);
	}

	// Calls an event method the plug-in base does not declare on each plug-in that has it; null when none has.
	private Object fire(String name, Supplier<Object> argsMaker) {
		Object args = null;
		for (AbstractFormPlugin plugin : plugins) {
			for (Method m : plugin.getClass().getMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == 1) {
					if (args == null) {
						args = argsMaker.get();
					}
					try {
						m.invoke(plugin, args);
					} catch (InvocationTargetException ex) {
						Throwable cause = ex.getCause();
						throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
					} catch (IllegalAccessException ex) {
						throw new IllegalStateException(ex);
					}
				}
			}
		}
		return args;
	}

	public Map<String, Control> getControls() {
		return controls;
	}

	public HostModel getModel() {
		return model;
	}

	public <T> T plugin(Class<T> type) {
		for (AbstractFormPlugin plugin : plugins) {
			if (type.isInstance(plugin)) {
				return type.cast(plugin);
			}
		}
		return null;
	}

	public void addClickListener(String key, ClickListener listener) {
		clickListeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
	}

	// ---- entry points the host drives ----

	public void click(String key) {
		Control control = getControl(key);
		if (control == null) {
			control = new Control();
			control.setKey(key);
		}
		EventObject e = new EventObject(control);
		for (ClickListener listener : new ArrayList<>(clickListeners.getOrDefault(key, new ArrayList<>()))) {
			listener.click(e);
		}
	}

	public void rowClick(String gridKey, int row) {
		model.setFocusRow(gridKey, row);
		AbstractGrid grid = getControl(gridKey);
		for (RowClickEventListener listener : grid.getRowClickListeners()) {
			listener.entryRowClick(new RowClickEvent(row));
		}
	}

	// The user uploads a file into the control: its bytes go to the temp-file cache, its url to the upload listeners.
	public void upload(String key, String name, byte[] data) {
		UploadControl control = getControl(key);
		UploadEvent e = new UploadEvent(control, new Object[] { Store.saveFile(name, data) });
		for (UploadListener listener : control.getUploadListeners()) {
			listener.afterUpload(e);
		}
	}

	public void edit(String field, Object value) {
		model.setValue(field, value);
		changed(field, model.getValue(field));
	}

	public void edit(String field, Object value, int row) {
		model.setValue(field, value, row);
		changed(field, model.getValue(field, row));
	}

	private void changed(String field, Object value) {
		PropertyChangedArgs args = new PropertyChangedArgs(model.property(field), new ChangeData[] { new ChangeData(value) });
		for (AbstractFormPlugin plugin : plugins) {
			plugin.propertyChanged(args);
		}
	}

	public void itemClick(String itemKey) {
		ItemClickEvent e = new ItemClickEvent(itemKey);
		for (AbstractFormPlugin plugin : plugins) {
			plugin.itemClick(e);
		}
	}

	// Runs an operation on the current selection; false when a plug-in cancelled it.
	public boolean doOperation(String opKey) {
		ListSelectedRowCollection rows = new ListSelectedRowCollection();
		rows.addAll(selection);
		BeforeDoOperationEventArgs before = new BeforeDoOperationEventArgs(new AbstractOperate(opKey), rows);
		for (AbstractFormPlugin plugin : plugins) {
			plugin.beforeDoOperation(before);
		}
		if (before.isCancel()) {
			return false;
		}
		// No operation runs between the two events in this stub, so nothing is saved or deleted,
		// unlike the platform, which executes the operation after an uncancelled beforeDoOperation
		// and before afterDoOperation.
		AfterDoOperationEventArgs after = new AfterDoOperationEventArgs(opKey);
		for (AbstractFormPlugin plugin : plugins) {
			plugin.afterDoOperation(after);
		}
		return true;
	}

	public void hyperLinkClick(String fieldName, Object pk) {
		focusRowPkId = pk;
		HyperLinkClickArgs args = new HyperLinkClickArgs(new HyperLinkClickEvent(fieldName));
		for (AbstractFormPlugin plugin : plugins) {
			if (plugin instanceof AbstractListPlugin) {
				((AbstractListPlugin) plugin).billListHyperLinkClick(args);
			}
		}
	}

	public void setSelectedRows(ListSelectedRowCollection rows) {
		selection = rows;
	}

	public HostView select(Object pk, String number) {
		selection.add(new ListSelectedRow(pk, number));
		return this;
	}

	public List<QFilter> setFilter() {
		SetFilterEvent e = new SetFilterEvent(new ArrayList<>());
		for (AbstractFormPlugin plugin : plugins) {
			if (plugin instanceof AbstractListPlugin) {
				((AbstractListPlugin) plugin).setFilter(e);
			}
		}
		return e.getQFilters();
	}

	public Map<String, Object> f7Select() {
		BeforeFilterF7SelectEvent e = new BeforeFilterF7SelectEvent();
		for (AbstractFormPlugin plugin : plugins) {
			if (plugin instanceof AbstractListPlugin) {
				((AbstractListPlugin) plugin).filterContainerBeforeF7Select(e);
			}
		}
		return e.getCustomParams();
	}

	// Answers the last confirm box shown.
	public void answerConfirm(MessageBoxResult result) {
		ConfirmCallBackListener listener = confirmListener;
		confirmListener = null;
		((AbstractFormPlugin) listener.getPlugin()).confirmCallBack(new MessageBoxClosedEvent(listener.getCallBackId(), result));
	}

	// ---- IFormView ----

	@Override
	public FormShowParameter getFormShowParameter() {
		return parameter;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Control> T getControl(String key) {
		Control control = controls.get(key);
		if (control == null) {
			OnGetControlArgs args = new OnGetControlArgs(key);
			for (AbstractFormPlugin plugin : plugins) {
				plugin.onGetControl(args);
			}
			control = args.getControl();
			if (control != null) {
				controls.put(key, control);
			}
		}
		return (T) control;
	}

	@Override
	public void createControlIndex(List<Control> list) {
		for (Control control : list) {
			control.setView(this);
			controls.put(control.getKey(), control);
			if (control instanceof Container) {
				createControlIndex(((Container) control).getItems());
			}
		}
	}

	@Override
	public IPageCache getPageCache() {
		return this;
	}

	@Override
	public <T> T getService(Class<T> type) {
		return type.isInstance(this) ? type.cast(this) : null;
	}

	@Override
	public String getPageId() {
		return parameter.getPageId();
	}

	@Override
	public IFormView getParentView() {
		return parent;
	}

	@Override
	public IFormView getView(String pageId) {
		return pages.get(pageId);
	}

	@Override
	public IFormView getViewNoPlugin(String pageId) {
		// This stub returns the same open view with its plug-ins, unlike the platform, where this
		// lookup gives a view without plug-ins loaded.
		return pages.get(pageId);
	}

	@Override
	public void activate() {
		// Only counts the call, unlike the platform, which brings the page to the front.
		activated++;
	}

	// Fires beforeClosed, forgets the page, then the close callback (and billClosedCallBack on a list parent).
	@Override
	public void close() {
		BeforeClosedEvent e = new BeforeClosedEvent();
		for (AbstractFormPlugin plugin : plugins) {
			plugin.beforeClosed(e);
		}
		closed = true;
		pages.remove(getPageId());
		CloseCallBack callBack = parameter.getCloseCallBack();
		if (callBack != null && callBack.getPlugin() instanceof AbstractFormPlugin) {
			((AbstractFormPlugin) callBack.getPlugin()).closedCallBack(new ClosedCallBackEvent(callBack.getActionId(), returnedData));
		}
		if (parameter instanceof BillShowParameter && parent != null) {
			for (AbstractFormPlugin plugin : parent.plugins) {
				if (plugin instanceof AbstractListPlugin) {
					((AbstractListPlugin) plugin).billClosedCallBack(new BillClosedCallBackEvent());
				}
			}
		}
	}

	@Override
	public void showForm(FormShowParameter p) {
		children.add(new HostView(p, this));
	}

	@Override
	public void sendFormAction(IFormView view) {
		// Only recorded; nothing is pushed to a client, unlike the platform, which sends the given
		// view's pending actions.
		formActions.add(view);
	}

	@Override
	public void showMessage(String msg) {
		// Shown texts are only recorded in these lists for tests to read, and nothing reaches a
		// user, unlike the platform, which displays them.
		messages.add(msg);
	}

	@Override
	public void showTipNotification(String msg) {
		tips.add(msg);
	}

	@Override
	public void showTipNotification(String msg, int millis) {
		// The duration is ignored in this stub, unlike the platform, which shows the tip for that
		// time.
		tips.add(msg);
	}

	@Override
	public void showErrorNotification(String msg) {
		errors.add(msg);
	}

	@Override
	public void showSuccessNotification(String msg, int millis) {
		// The duration is ignored in this stub, unlike the platform, which shows the notice for
		// that time.
		successes.add(msg);
	}

	@Override
	public void showErrMessage(String detail, String title) {
		errMessages.add(title + ": " + detail);
	}

	@Override
	public void showConfirm(String msg, MessageBoxOptions options, ConfirmCallBackListener listener) {
		// The options are ignored in this stub, unlike the platform, which uses them to choose the
		// box's buttons. Only the latest listener is kept until answerConfirm.
		confirms.add(msg);
		confirmListener = listener;
	}

	@Override
	public void setVisible(Boolean value, String... keys) {
		// Only recorded, unlike the platform, which shows or hides the controls on the client.
		for (String key : keys) {
			visible.put(key, value);
		}
	}

	@Override
	public void setEnable(Boolean value, int row, String... keys) {
		for (String key : keys) {
			enabled.put(key + ":" + row, value);
		}
	}

	@Override
	public void returnDataToParent(Object data) {
		returnedData = data;
	}

	@Override
	public void openUrl(String url) {
		// Only recorded, unlike the platform, which opens the page in the user's browser.
		urls.add(url);
	}

	@Override
	public void updateControlMetadata(String key, Map<String, Object> map) {
		metadata.put(key, map);
	}

	@Override
	public void executeClientCommand(String command, Object... args) {
		// Recorded with its arguments, unlike the platform, which has the client run the command.
		commands.add(new SimpleEntry<>(command, args));
	}

	// ---- IListView ----

	@Override
	public void refresh() {
		// Only counts the call, unlike the platform, which reloads the list's rows.
		refreshed++;
	}

	@Override
	public Object getFocusRowPkId() {
		return focusRowPkId;
	}

	@Override
	public ListSelectedRowCollection getSelectedRows() {
		return selection;
	}

	@Override
	public void clearSelection() {
		selection = new ListSelectedRowCollection();
		selectionCleared++;
	}

	// ---- IPageCache and IClientViewProxy ----

	@Override
	public String get(String key) {
		return cache.get(key);
	}

	@Override
	public void put(String key, String value) {
		cache.put(key, value);
	}

	@Override
	public void put(Map<String, String> values) {
		cache.putAll(values);
	}

	@Override
	public void remove(String key) {
		cache.remove(key);
	}

	@Override
	public void addAction(String action, Object param) {
		// Recorded only, unlike the platform, which sends the action to the client.
		actions.add(new SimpleEntry<>(action, param));
	}
}

/*
 * Builds a workflow node's extended-attribute configuration form at runtime from the node template
 * data for the stencil_type show parameter, and keeps the node's extAttrGroup property in step
 * with it. Each attribute group becomes a switch followed by a bordered panel of typed fields. One
 * key scheme ties the layout metadata, the properties registered on a cloned entity type, the
 * controls handed out in onGetControl and the model values together: groupcheckbox_<group> for
 * switches and attributefield_<type>_<number>, lowercased, for fields. When a new data set is
 * created, defaults are set first, saved values are laid over them, and the whole group map is
 * written back to the node. After that, each property change rewrites one group's entry. The
 * stencilType field and the page-cache maps are shared state that later events read.
 */
package kd.bos.workflow.design.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicSimpleProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.Tips;
import kd.bos.entity.datamodel.events.ChangeData;
import kd.bos.entity.datamodel.events.GetEntityTypeEventArgs;
import kd.bos.entity.datamodel.events.PropertyChangedArgs;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.BooleanProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.IntegerProp;
import kd.bos.entity.property.TextProp;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDException;
import kd.bos.form.FormShowParameter;
import kd.bos.form.container.Container;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.events.OnGetControlArgs;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.ComboEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.IntegerEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.metadata.entity.businessfield.BasedataField;
import kd.bos.metadata.entity.commonfield.CheckBoxField;
import kd.bos.metadata.entity.commonfield.ComboField;
import kd.bos.metadata.entity.commonfield.ComboItem;
import kd.bos.metadata.entity.commonfield.IntegerField;
import kd.bos.metadata.entity.commonfield.TextField;
import kd.bos.metadata.form.Border;
import kd.bos.metadata.form.Margin;
import kd.bos.metadata.form.Padding;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.FieldAp;
import kd.bos.workflow.design.util.DesignerModelUtil;
import kd.bos.workflow.engine.WfMultiLangUtils;
import kd.bos.workflow.engine.WfUtils;
import kd.bos.workflow.engine.impl.bpmn.helper.nodetemplate.NodeTemplateExtAttrEntity;
import kd.bos.workflow.engine.impl.bpmn.helper.nodetemplate.NodeTemplateUtil;

/**
 * 节点扩展属性配置插件
 */
public class WorkflowExpendConfigurePlugin extends AbstractWorkflowConfigurePlugin {
	private static final String EXTATTRGROUP = "extAttrGroup";
	private static final String OUTERMOSTFLEXPANEL = "outermostFlexPanel_%s";
	private static final String GROUPFLEXPANEL = "groupflexpanel_%s";
	private static final String GROUPCHECKBOX = "groupcheckbox_%s";
	/**
	 * Filled with the attribute type and then the attribute number. For example, type text and
	 * number A1 give attributefield_text_a1 once lowercased. onGetControl and
	 * getAttributeTypeAndAttributeNumber parse keys back out of this pattern.
	 */
	private static final String KEY_ATTRIBUTEFIELD = "attributefield_%s_%s";
	private static final String ATTRIBUTENUMBER = "attributeNumber";
	private static final String ATTRIBUTETYPE = "attributeType";
	private static final String CONTENTPANEL = "contentpanel";
	private static final String HEADAP = "headAp";
	private static final String ATTRIBUTENAME = "attributeName";
	private static final String ATTRIBUTECONTENTSETTING = "attributeContentSetting";
	private static final String ATTRIBUTEDESCRIPTION = "attributedeScription";
	private static final String BOS_ENTITYOBJECT = "bos_entityobject";
	/**
	 * Prefix form of GROUPCHECKBOX, used for prefix tests and for stripping the group number out
	 * of a property name.
	 */
	private static final String START_GROUPCHECKBOX = "groupcheckbox_";
	/**
	 * Key under a group's JSON object that holds attribute-number-to-value pairs, while
	 * GROUPENABLE holds the group switch state.
	 */
	private static final String EXTATTRVALUE = "extAttrValue";
	
	private static final String TEXT = "text";
	private static final String BASEDATA = "basedata";
	private static final String COMBO = "combo";
	private static final String CHECKBOX = "checkbox";
	private static final String INTEGER = "integer";
	private static final String GROUPENABLE = "groupEnable";

	/**
	 * Stores stencil_type in the shared stencilType field, which afterCreateNewData later reads
	 * without fetching it again.
	 */
	public void loadCustomControlMetas(LoadCustomControlMetasArgs e) {
		FormShowParameter parameter = (FormShowParameter) e.getSource();
		this.stencilType = (String)parameter.getCustomParam("stencil_type");
		NodeTemplateExtAttrEntity nodeTemplateExtAttrEntity = NodeTemplateUtil.getExtAttrDatas(this.stencilType,null);
		//动态添加字段面板元数据
		this.initExpendAttributesPanel(e,nodeTemplateExtAttrEntity.getExtAttrMap(),nodeTemplateExtAttrEntity.getExtNameMap());
	}

	/**
	 * 初始化
	 */
	private void initExpendAttributesPanel(LoadCustomControlMetasArgs e,
			Map<String, JSONArray> nodeTemplateExpendDatasMap,Map<String,String> nodeTemplateNameMap) {
		//动态获取组间扩展属性格式数据
		if(nodeTemplateExpendDatasMap == null) return;
		//分组间扩展属性布局
		FlexPanelAp headPanelAp = this.getHeadPanelAp(nodeTemplateExpendDatasMap,nodeTemplateNameMap);
		//父布局
		Map<String,Object> flexApMap = new HashMap<>();
		//扩展属性布局
		flexApMap.put("id",CONTENTPANEL);
		// Only the head panel's items are taken, so each group's outer panel becomes a direct
		// child of the existing contentpanel container instead of being wrapped in headAp.
		flexApMap.put("items",headPanelAp.createControl().get("items"));
		e.getItems().add(flexApMap);
	}
	
	/**
	 * 组装头部布局
	 * @param nodeTemplateExpendDatasMap 组编码-扩展属性列表 map
	 * @param nodeTemplateNameMap 组编码-组名称 map
	 */
	private FlexPanelAp getHeadPanelAp(Map<String,JSONArray> nodeTemplateExpendDatasMap,Map<String,String> nodeTemplateNameMap) {
		// One outer panel is produced per map entry, in the map's iteration order, each holding
		// the group switch and then the group's field panel. This same layout is used twice: as
		// design metadata in loadCustomControlMetas and as runtime controls in beforeBindData.
		FlexPanelAp headPanelAp = new FlexPanelAp();
		headPanelAp.setKey(HEADAP);
		//组装分组间扩展属性布局
		Set<Entry<String, JSONArray>> nodeTemplateExpendDataEntrySet = nodeTemplateExpendDatasMap.entrySet();
		for (Entry<String, JSONArray> nodeTemplateExpendData : nodeTemplateExpendDataEntrySet) {
			String key = nodeTemplateExpendData.getKey();
			// A group code missing from the name map gives a null name, which is handed to
			// LocaleString for both the switch caption and its field name.
			String name = nodeTemplateNameMap.get(key);
			//该分组下，扩展属性列表数据
			JSONArray expendAttributeDataArray = nodeTemplateExpendData.getValue();
			//该分组下的外层布局
			FlexPanelAp outermostFlexPanel = new FlexPanelAp();
			//布局主键
			outermostFlexPanel.setKey(String.format(OUTERMOSTFLEXPANEL,key));
			//设置布局样式
			Style outermostStyle = new Style();
			Margin outermostMargin = new Margin();
			outermostMargin.setBottom("0px");
			outermostMargin.setLeft("20px");
			outermostMargin.setRight("20px");
			outermostMargin.setTop("0px");
			outermostStyle.setMargin(outermostMargin);
			Padding outermostPadding = new Padding();
			outermostPadding.setTop("10px");
			outermostStyle.setPadding(outermostPadding);
			outermostFlexPanel.setStyle(outermostStyle);
			outermostFlexPanel.setWidth(new LocaleString("100%"));
			//创建并设置复选框
			//创建复选框元数据
			FieldAp checkBoxFieldAp = new FieldAp();
			// The switch key matches the BooleanProp that registerDynamicProps registers for the
			// group, so the model has a property to hold the switch value.
			checkBoxFieldAp.setKey(String.format(GROUPCHECKBOX,key));
			checkBoxFieldAp.setName(new LocaleString(name));
			checkBoxFieldAp.setFireUpdEvt(Boolean.TRUE);
			checkBoxFieldAp.setWidth(new LocaleString("100%"));
			checkBoxFieldAp.setHeight(new LocaleString("20px"));
			//设置复选框样式
			Style checkBoxStyle = new Style();
			Margin checkBoxMargin = new Margin();
			checkBoxMargin.setBottom("0px");
			checkBoxStyle.setMargin(checkBoxMargin);
			checkBoxFieldAp.setStyle(checkBoxStyle);
			//创建复选框属性
			CheckBoxField checkBoxField = new CheckBoxField();
			//设置复选框key
			checkBoxField.setKey(String.format(GROUPCHECKBOX,key));
			//设置复选框名
			checkBoxField.setName(new LocaleString(name));
			//设置显示为开关
			checkBoxField.setShowStyle(2);
			checkBoxFieldAp.setField(checkBoxField);
			//添加复选框到外层
			outermostFlexPanel.getItems().add(checkBoxFieldAp);
			//创建并设置组间扩展属性字段布局
			FlexPanelAp groupFlexPanel = new FlexPanelAp();
			//设置组间扩展属性字段布局key
			groupFlexPanel.setKey(String.format(GROUPFLEXPANEL, key));
			groupFlexPanel.setVisible("new,edit,submit,audit,view");
			//创建组间扩展属性字段布局样式
			Style style = new Style();
			Border border = new Border();
			border.setBottom("1px solid #D9D9D9");
			border.setLeft("1px solid #D9D9D9");
			border.setRight("1px solid #D9D9D9");
			border.setTop("1px solid #D9D9D9");
			style.setBorder(border);
			Padding padding = new Padding();
			padding.setBottom("16px");
			padding.setLeft("20px");
			padding.setTop("16px");
			padding.setRight("20px");
			style.setPadding(padding);
			Margin margin = new Margin();
			margin.setTop("12px");
			style.setMargin(margin);
			//设置样式
			groupFlexPanel.setStyle(style);
			// A group with no attribute array still gets its switch and an empty bordered panel.
			if(expendAttributeDataArray != null) {
				//组装扩展属性控件
				for (Object object : expendAttributeDataArray) {
					// Each array element must be a JSON object, otherwise the cast throws.
					JSONObject expendAttribute = (JSONObject)object;
					//创建并组装扩展字段控件
					this.createExpendAttribute(groupFlexPanel,expendAttribute);
				}
			}
			//添加到外层
			outermostFlexPanel.getItems().add(groupFlexPanel);
			//添加一组数据到头部
			headPanelAp.getItems().add(outermostFlexPanel);
		}
		return headPanelAp;
	}
	
	
	/**
	 * 创建并组装扩展字段控件
	 * @param groupFlexPanel 扩展字段布局
	 * @param expendAttribute 扩展字段元数据
	 */
	private void createExpendAttribute(FlexPanelAp groupFlexPanel,JSONObject expendAttribute) {
		//获取扩展字段控件英文标识
		String attributeType = expendAttribute.getString(ATTRIBUTETYPE);
		//获取扩展字段编码
		String attributeNumber = expendAttribute.getString(ATTRIBUTENUMBER);
		//获取扩展字段名称
		ILocaleString attributeName = WfMultiLangUtils.getMultiLangValue((Map) expendAttribute.get(ATTRIBUTENAME));
		//获取扩展字段设置内容
		String attributeContentSetting = expendAttribute.getString(ATTRIBUTECONTENTSETTING);
		//获取扩展字段描述／注解
		ILocaleString attributeDescription = WfMultiLangUtils.getMultiLangValue((Map) expendAttribute.get(ATTRIBUTEDESCRIPTION));
		//创建扩展字段
		FieldAp expendAttributeField = this.createAttributeFieldAp(attributeType,(LocaleString)attributeName,attributeNumber,attributeContentSetting,attributeDescription);
		//添加到组间扩展字段布局中
		groupFlexPanel.getItems().add(expendAttributeField);
	}
	
	/**
	 * 创建扩展字段
	 * @param attributeType 字段类型
	 * @param attributeName 字段名称
	 * @param attributeNumber 字段编号
	 * @param attributeContentSetting 字段设置内容
	 * @param attributeDescription 字段描述
	 */
	private FieldAp createAttributeFieldAp(String attributeType,LocaleString attributeName,String attributeNumber,
			String attributeContentSetting,ILocaleString attributeDescription) {
		FieldAp attributeField = new FieldAp();
		// Id and key are lowercased so they match the property names registered in
		// registerDynamicProps and the prefixes tested in onGetControl.
		attributeField.setId(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
		attributeField.setKey(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
		attributeField.setName(attributeName);
		attributeField.setFireUpdEvt(Boolean.TRUE);
		//设置气泡提示
		Tips ctlTips = new Tips();
		// The description is cast to LocaleString, so the multilingual helper must return that
		// concrete type here, as it must for the name.
		ctlTips.setContent((LocaleString)attributeDescription);
		ctlTips.setShowIcon(true);
		ctlTips.setTriggerType("hover");
		ctlTips.setType(TEXT);
		//设置气泡提示数据标识
		ctlTips.setBillno("wf_nodeexpendcombo");
		attributeField.setCtlTips(ctlTips);
		//设置样式
		Style style = new Style();
		Padding padding = new Padding();
		padding.setLeft("0px");
		//设置右侧距指定值的长度，防止气泡提示挡住控件
		padding.setRight("10px");
		style.setPadding(padding);
		attributeField.setStyle(style);
		attributeField.setWidth(new LocaleString("100%"));
		// An unrecognised type yields a FieldAp with no field, and registerDynamicProps registers no
		// property for it either.
		switch(attributeType) {
			case TEXT:{
				TextField textField = new TextField();
				textField.setId(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				textField.setKey(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				textField.setName(attributeName);
				attributeField.setField(textField);
				break;
			}
			case BASEDATA:{
				BasedataField basedataField = new BasedataField();
				basedataField.setId(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				basedataField.setKey(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				//设置基础资料类型
				basedataField.setBaseEntityId(BOS_ENTITYOBJECT);
				basedataField.setName(attributeName);
				attributeField.setField(basedataField);
				break;
			}
			case COMBO:{
				ComboField comboField = new ComboField();
				comboField.setId(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				comboField.setKey(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				comboField.setName(attributeName);
				// The setting is a JSON object whose keys become combo values and whose values are
				// multilingual captions. If it parses to null, the combo gets no items.
				JSONObject attributeContent = JSON.parseObject(attributeContentSetting);
				if(attributeContent != null) {
					List<ComboItem> items = new ArrayList<>(attributeContent.size());
					Set<Entry<String, Object>> attributeContentEntrySet = attributeContent.entrySet();
					Map<String,Object> attributeMap = new HashMap<>(attributeContentEntrySet.size());
					for (Entry<String, Object> entry : attributeContentEntrySet) {
						attributeMap.put(entry.getKey(), entry.getValue());
					}
					List<Entry<String,Object>> attributeList = new ArrayList<>(attributeMap.entrySet());
					//从小到大排序
					Collections.sort(attributeList,Entry.comparingByKey());
					ComboItem comboItem = null;
					int rowIndex = 0;
					for (Map.Entry<String,Object> entry : attributeList) {
						// Each caption value is cast to Map for the multilingual lookup, so every
						// value in the setting must be a JSON object.
						comboItem = new ComboItem(rowIndex,(LocaleString)WfMultiLangUtils.getMultiLangValue((Map)entry.getValue()),entry.getKey());
						items.add(comboItem);
						rowIndex++;
					}
					comboField.setItems(items);
				}
				attributeField.setField(comboField);
				break;
			}
			case CHECKBOX:{
				// Checkbox rows get a fixed 20px height, like the group switch.
				attributeField.setHeight(new LocaleString("20px"));
				CheckBoxField checkBoxField = new CheckBoxField();
				// Unlike the text, basedata and combo cases, checkbox and integer fields get only
				// a key, not an id.
				checkBoxField.setKey(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				checkBoxField.setName(attributeName);
				checkBoxField.setShowStyle(2);
				attributeField.setField(checkBoxField);
				break;
			}
			case INTEGER:{
				IntegerField integerField = new IntegerField();
				integerField.setKey(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
				integerField.setName(attributeName);
				attributeField.setField(integerField);
				break;
			}
			default:break;
		}
		return attributeField;
	}
	
	/**
	 * Registers one property per group switch and per attribute on a copy of the entity type, so
	 * the model can hold values for the fields the layout adds. The original entity type is only
	 * cloned, never changed.
	 */
	public void getEntityType(GetEntityTypeEventArgs e) {
		MainEntityType oldMainType = e.getOriginalEntityType();
		MainEntityType newMainType = null;
		// 获取原始实体类型的复制。
		try {
			newMainType = (MainEntityType) oldMainType.clone();
		} catch (CloneNotSupportedException exp) {
			// A failed clone aborts the form load with a KDException that wraps the cause.
			throw new KDException(exp, new ErrorCode("LoadCustomControlMetasSample", exp.getMessage()));
		}
		FormShowParameter parameter = this.getView().getFormShowParameter();
		stencilType = (String)parameter.getCustomParam("stencil_type");
		NodeTemplateExtAttrEntity nodeTemplateExtAttrEntity = NodeTemplateUtil.getExtAttrDatas(stencilType,null);
		Map<String, JSONArray> extAttrMap = nodeTemplateExtAttrEntity.getExtAttrMap();
		//验证数据
		if(extAttrMap == null || extAttrMap.isEmpty()) {
			log.info("WorkflowExpendConfigurePlugin.getEntityType is error,the ExtAttrMap is null");
			// With no groups, this returns before setNewEntityType, so the form keeps its original
			// entity type and no dynamic properties exist.
			return;
		}
		Iterator<Map.Entry<String,JSONArray>> extAttrIter = extAttrMap.entrySet().iterator();
		//注册属性
		while(extAttrIter.hasNext()) {
			Map.Entry<String,JSONArray> extAttr = extAttrIter.next();
			this.registerDynamicProps(newMainType,extAttr.getKey(),extAttr.getValue());
		}
		e.setNewEntityType(newMainType);
	}

	/**
	 * 注册属性
	 * @param newMainType 实体类
	 * @param number 分组编号
	 * @param attributesArray 扩展属性数组
	 */
	private void registerDynamicProps(MainEntityType newMainType,String number,JSONArray attributesArray) {
		//创建复选框属性
		BooleanProp groupBooleanProp = new BooleanProp();
		//设置复选框key
		groupBooleanProp.setName(String.format(GROUPCHECKBOX,number));
		//注册复选框属性
		newMainType.registerSimpleProperty(groupBooleanProp);
		// The group switch property is registered even when the group has no attribute array.
		if(attributesArray == null) return;
		//扩展属性编号和分组编号map
		Map<String,String> attributeNumberAndGroupNumberMap = new HashMap<>(attributesArray.size());
		Map<String,String> keyAndNumberMap = new HashMap<>(attributesArray.size());
		for (Object object : attributesArray) {
			JSONObject expendAttribute = (JSONObject)object;
			String attributeType = expendAttribute.getString(ATTRIBUTETYPE);
			String attributeNumber = expendAttribute.getString(ATTRIBUTENUMBER);
			//扩展属性编号和分组编号map
			attributeNumberAndGroupNumberMap.put(attributeNumber,number);
			// Maps the lowercased property name to the attribute number. Together with the
			// number-to-group map, this lets propertyChanged resolve a changed field to its group
			// in two cache lookups.
			keyAndNumberMap.put(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase(),attributeNumber);
			switch(attributeType) {
				case TEXT:{
					TextProp textProp = new TextProp();
					textProp.setName(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
					//注册属性
					newMainType.registerSimpleProperty(textProp);
					break;
				}
				case BASEDATA:{
					BasedataProp baseProp = new BasedataProp();
					// Basedata values live in the model only: both the reference property and its
					// _id companion are marked to be ignored by the database.
					baseProp.setDbIgnore(Boolean.TRUE);
					baseProp.setName(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
					//设置基础资料类型
					baseProp.setBaseEntityId(BOS_ENTITYOBJECT);
					//注册属性
					EntityType dType = EntityMetadataCache.getDataEntityType(BOS_ENTITYOBJECT);
					baseProp.setComplexType(dType);
					baseProp.setAlias("");
					// The id property name is the field name plus _id, for example
					// attributefield_basedata_owner_id, and it is also set as the reference's id
					// property name.
					String key = String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase()+"_id";
					DynamicSimpleProperty refIdProp = (DynamicSimpleProperty) baseProp.createRefIDProp();
					refIdProp.setName(key);
					// 数据库忽略字段
                    refIdProp.setDbIgnore(Boolean.TRUE);
                    baseProp.setRefIdProp(refIdProp);
                    baseProp.setRefIdPropName(key);
                    newMainType.registerComplexProperty(baseProp);
                    newMainType.addProperty(refIdProp);
					break;
				}
				case COMBO:{
					ComboProp comboProp = new ComboProp();
					comboProp.setName(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
					//注册属性
					newMainType.registerSimpleProperty(comboProp);
					break;
				}
				case CHECKBOX:{
					BooleanProp checkBoxProp = new BooleanProp();
					checkBoxProp.setName(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
					//注册属性
					newMainType.registerSimpleProperty(checkBoxProp);
					break;
				}
				case INTEGER:{
					IntegerProp integerProp = new IntegerProp();
					integerProp.setName(String.format(KEY_ATTRIBUTEFIELD,attributeType,attributeNumber).toLowerCase());
					//注册属性
					newMainType.registerSimpleProperty(integerProp);
					break;
				}
				default:break;
			}
		}
		if(this.getPageCache() != null) {
			// Both maps go into the same page cache, so an attribute number must not coincide with
			// a field key. Each group's call adds its own entries. When there is no page cache,
			// the maps are not stored at all.
			this.getPageCache().put(attributeNumberAndGroupNumberMap);
			//存储控件key和扩展属性字段编号
			this.getPageCache().put(keyAndNumberMap);
		}
	}
	
	@Override
	public void beforeBindData(EventObject e) {
		// Rebuilds the same group layout as runtime controls and appends them to contentpanel.
		// createControlIndex then indexes the new controls so that later getControl calls by key
		// can find them.
		FormShowParameter parameter = this.getView().getFormShowParameter();
		stencilType = (String)parameter.getCustomParam("stencil_type");
		NodeTemplateExtAttrEntity nodeTemplateExtAttrEntity = NodeTemplateUtil.getExtAttrDatas(this.stencilType,null);
		//动态添加字段面板元数据
		FlexPanelAp dynamicPanel = this.getHeadPanelAp(nodeTemplateExtAttrEntity.getExtAttrMap(),nodeTemplateExtAttrEntity.getExtNameMap());
		Container contentPanel = this.getView().getControl(CONTENTPANEL);
		contentPanel.getItems().addAll(((Container) dynamicPanel.buildRuntimeControl()).getItems());
		this.getView().createControlIndex(contentPanel.getItems());
	}
	
	@Override
	public void onGetControl(OnGetControlArgs e) {
		// Supplies an edit control for dynamic keys, chosen by the type segment in the key.
		// Checkbox keys are tested first. A key matching none of the patterns gets no control from
		// this method.
		String controlKey = e.getKey();
		// Keys are compared in lowercase because the registered field names are lowercased. The
		// original-case key is still the one set on the control.
		String 	lowerControlKey = controlKey.toLowerCase(Locale.ENGLISH);
		// For example, groupcheckbox_g1 and attributefield_checkbox_flag both get a plain
		// FieldEdit, which getAttributeTypeAndAttributeNumber later maps back to the checkbox
		// type.
		if(lowerControlKey.startsWith(START_GROUPCHECKBOX) || lowerControlKey.contains(String.format(KEY_ATTRIBUTEFIELD, CHECKBOX, ""))) {
			//组扩展属性处理—复选框
			FieldEdit fieldEdit = new FieldEdit();
			fieldEdit.setKey(controlKey);
			fieldEdit.setView(this.getView());
			e.setControl(fieldEdit);
		}
		else if(lowerControlKey.contains(String.format(KEY_ATTRIBUTEFIELD, TEXT, ""))) {
			//对象—单行文本
			TextEdit textEdit = new TextEdit();
			textEdit.setKey(controlKey);
			textEdit.setView(this.getView());
			e.setControl(textEdit);
		}
		else if(lowerControlKey.contains(String.format(KEY_ATTRIBUTEFIELD, BASEDATA, ""))) {
			//对象—基础资料
			BasedataEdit baseEdit = new BasedataEdit();
			baseEdit.setKey(controlKey);
			baseEdit.setView(this.getView());
			e.setControl(baseEdit);
		}
		else if(lowerControlKey.contains(String.format(KEY_ATTRIBUTEFIELD, COMBO, ""))) {
			//对象—下拉
			ComboEdit comboEdit = new ComboEdit();
			comboEdit.setKey(controlKey);
			comboEdit.setView(this.getView());
			e.setControl(comboEdit);
		}
		else if(lowerControlKey.contains(String.format(KEY_ATTRIBUTEFIELD, INTEGER, ""))) {
			//对象—整型
			IntegerEdit integerEdit = new IntegerEdit();
			integerEdit.setKey(controlKey);
			integerEdit.setView(this.getView());
			e.setControl(integerEdit);
		}
	}
	
	@Override
	public void afterCreateNewData(EventObject e) {
		// Relies on stencilType having been set by an earlier event of this plugin, since it is
		// not read from the show parameter here.
		NodeTemplateExtAttrEntity nodeTemplateExtAttrEntity = NodeTemplateUtil.getExtAttrDatas(this.stencilType,null);
		Map<String, JSONArray> extAttrMap = nodeTemplateExtAttrEntity.getExtAttrMap();
		//设置扩展属性 初始值
		Set<Entry<String, JSONArray>> extAttrEntrySet = extAttrMap.entrySet();
		for (Entry<String, JSONArray> extAttr : extAttrEntrySet) {
			JSONArray attributes = extAttr.getValue();
			if(attributes == null) continue;
			for (Object attributeObject : attributes) {
				JSONObject attribute = (JSONObject)attributeObject;
				String attributeNumber = attribute.getString(ATTRIBUTENUMBER);
				String attributeType = attribute.getString(ATTRIBUTETYPE);
				String attrDefault = attribute.getString("attrDefault");
				if(WfUtils.isNotEmpty(attrDefault)) {
					// Defaults are written in their string form, and only the number part of the
					// property name is lowercased here.
					this.getModel().setValue(String.format(KEY_ATTRIBUTEFIELD, attributeType,attributeNumber.toLowerCase()), attrDefault);
				}
			}
		}
		//设置已保存的扩展属性值
		this.setExpendAttributeValue();
		//执行保存动作
		JSONObject extAttrGroup = new JSONObject();
		// This second pass collects the model's current values, defaults overlaid by saved ones,
		// into a fresh extAttrGroup object and writes it to the node.
		for (Entry<String, JSONArray> extAttr : extAttrEntrySet) {
			String groupNumber = extAttr.getKey();
			JSONObject groupValue = new JSONObject();
			JSONArray attributes = extAttr.getValue();
			// groupEnable is read before the null check, but a group with no attribute array is
			// skipped before it is added, so that group gets no entry in the written object.
			groupValue.put(GROUPENABLE, this.getModel().getValue(START_GROUPCHECKBOX + groupNumber.toLowerCase()));
			if(attributes == null) continue;
			for (Object attributeObject : attributes) {
				JSONObject attribute = (JSONObject)attributeObject;
				String attributeNumber = attribute.getString(ATTRIBUTENUMBER);
				String attributeType = attribute.getString(ATTRIBUTETYPE);
				Object attributeValue = this.getModel().getValue(String.format(KEY_ATTRIBUTEFIELD, attributeType,attributeNumber.toLowerCase()));
				//基础资料控件主键，此处取dataObject 主键，不能取名称
				attributeValue = attributeValue instanceof DynamicObject ? ((DynamicObject)attributeValue).get("id") : attributeValue;
				// Null and empty values are left out, and extAttrValue is created only once a
				// group has a value to hold. A group with no values therefore carries only
				// groupEnable.
				if(attributeValue != null && WfUtils.isNotEmpty(String.valueOf(attributeValue))) {
					if(groupValue.getJSONObject(EXTATTRVALUE) == null) {
						groupValue.put(EXTATTRVALUE,new JSONObject());
					}
					groupValue.getJSONObject(EXTATTRVALUE).put(attributeNumber.toLowerCase(), attributeValue);
				}
			}
			extAttrGroup.put(groupNumber, groupValue);
			// setProperties runs on every group pass with the growing object, so the last pass
			// writes all collected groups.
			this.setProperties(EXTATTRGROUP,extAttrGroup);
		}
	}

	/**
	 * 根据节点已保存的扩展属性设置字段值
	 */
	private void setExpendAttributeValue() {
		JSONObject properties = this.getCellProperties();
		// The saved property may arrive as a parsed JSONObject or as JSON text, so both forms are
		// accepted. If nothing is saved, this returns and the values already in the model stay.
		JSONObject extAttrGroup = (DesignerModelUtil.getProperty(properties, EXTATTRGROUP) instanceof JSONObject) ? ((JSONObject)DesignerModelUtil.getProperty(properties, EXTATTRGROUP)) : JSONObject.parseObject((String)DesignerModelUtil.getProperty(properties, EXTATTRGROUP));
		if(extAttrGroup == null) return;
		FormShowParameter parameter = this.getView().getFormShowParameter();
		stencilType = (String)parameter.getCustomParam("stencil_type");
		NodeTemplateExtAttrEntity extAttrDatas = NodeTemplateUtil.getExtAttrDatas(this.stencilType,null);
		Map<String, JSONArray> extAttrMap = extAttrDatas.getExtAttrMap();
		//验证数据
		if(extAttrMap == null || extAttrMap.isEmpty()) {
			log.info("WorkflowExpendConfigurePlugin.setExpendAttributeValue is error:extAttrMap is null");
			return;
		}
		Iterator<Map.Entry<String,JSONArray>> extAttrsIterator = extAttrMap.entrySet().iterator();	
		while(extAttrsIterator.hasNext()) {
			Map.Entry<String,JSONArray> extAttr = extAttrsIterator.next();
			//此处无值时，需创建 ，否则表示新增时，需要设置组间扩展属性为初始值, key为groupEnable,false
			String groupNumber = extAttr.getKey();
			// A group missing from the saved data is treated as an empty object, which gives a
			// null groupEnable for its switch and panel visibility.
			JSONObject groupData = extAttrGroup.getJSONObject(groupNumber) == null ? new JSONObject() : extAttrGroup.getJSONObject(groupNumber);
			Boolean groupEnable =  groupData.getBoolean(GROUPENABLE);
			//设置分组复选框数据
			this.getModel().setValue(String.format(GROUPCHECKBOX, groupNumber.toLowerCase()), groupEnable);
			//控制可见性
			this.getView().setVisible(groupEnable,String.format(GROUPFLEXPANEL, groupNumber.toLowerCase()));
			// Saved values are looked up by the lowercased attribute number, the same form that
			// afterCreateNewData and propertyChanged write.
			JSONArray attributesArray = extAttr.getValue() == null ? new JSONArray() : extAttr.getValue();
			JSONObject extAttrValue = groupData.getJSONObject(EXTATTRVALUE) == null ? new JSONObject() : groupData.getJSONObject(EXTATTRVALUE);
			//设置数据
			for (Object object : attributesArray) {
				JSONObject expendAttribute = (JSONObject)object;
				//获取扩展字段控件英文标识
				String attributeType = expendAttribute.getString(ATTRIBUTETYPE);
				//获取扩展字段编码
				String attributeNumber = expendAttribute.getString(ATTRIBUTENUMBER);
				Object attributeValue = extAttrValue.get(attributeNumber.toLowerCase());
				//key 为 attributefield_%s_%s 格式
				if(attributeValue != null && !attributeValue.equals((this.getModel().getValue(String.format(KEY_ATTRIBUTEFIELD, attributeType,attributeNumber.toLowerCase()))))) {	
					// The write is skipped when the saved value is null or already equals the
					// model value, so fields that would not change are not set again.
					this.getModel().setValue(String.format(KEY_ATTRIBUTEFIELD, attributeType,attributeNumber.toLowerCase()), attributeValue);
				}
			}
		}
	}

	@Override
	public void propertyChanged(PropertyChangedArgs e) {
		// Writes one change back into the node's extAttrGroup. A switch change stores groupEnable
		// and shows or hides that group's panel. Any other change stores the field's current value
		// under its attribute number.
		IDataEntityProperty property = e.getProperty();
		String propName = property.getName();
		ChangeData[] changeData = e.getChangeSet();
		// Only the first entry of the change set is read.
		Object newValue = changeData[0].getNewValue();
		// For example, groupcheckbox_g1 gives group g1 by stripping the prefix.
		// attributefield_text_a1 is looked up in the page cache to get a1, and a1 is looked up
		// again to get its group number.
		String groupNumber = propName.startsWith(START_GROUPCHECKBOX.replace("_", "")) ? propName.replaceAll(START_GROUPCHECKBOX, "") : (String)this.getPageCache().get(this.getPageCache().get(propName));
		JSONObject properties = this.getCellProperties();
		JSONObject extAttrGroup = (DesignerModelUtil.getProperty(properties, EXTATTRGROUP) instanceof JSONObject) ? ((JSONObject)DesignerModelUtil.getProperty(properties, EXTATTRGROUP)) : JSONObject.parseObject((String)DesignerModelUtil.getProperty(properties, EXTATTRGROUP));
		// A node with no saved extAttrGroup starts from an empty object, so the first change
		// creates it.
		extAttrGroup = extAttrGroup == null ? new JSONObject() : extAttrGroup;
		JSONObject groupValue = extAttrGroup.getJSONObject(groupNumber);
		//新增时 groupValue 为空的情况
		groupValue = groupValue == null ? new JSONObject() : groupValue;
		if(WfUtils.isNotEmpty(propName) && propName.startsWith(START_GROUPCHECKBOX)) {
			this.getView().setVisible((Boolean)newValue,String.format(GROUPFLEXPANEL, groupNumber.toLowerCase()));
			groupValue.put(GROUPENABLE, newValue);
		}
		else {
			Map<String, String> attributeInfo = this.getAttributeTypeAndAttributeNumber(propName);
			if(groupValue.getJSONObject(EXTATTRVALUE) == null) {
				groupValue.put(EXTATTRVALUE,new JSONObject());
			}
			
			// The value is re-read from the model instead of taken from the change set, so a
			// basedata field yields its DynamicObject, which is then reduced to its id.
			Object targetValue = this.getModel().getValue(String.format(KEY_ATTRIBUTEFIELD,attributeInfo.get(ATTRIBUTETYPE) , attributeInfo.get(ATTRIBUTENUMBER)));
			//基础资料控件主键，此处取dataObject 主键，不能取名称
			targetValue = targetValue instanceof DynamicObject ? ((DynamicObject)targetValue).get("id") : targetValue;
			// A cleared field is stored as null here, whereas afterCreateNewData leaves empty
			// values out.
			groupValue.getJSONObject(EXTATTRVALUE).put(attributeInfo.get(ATTRIBUTENUMBER), targetValue);
		}
		//写回节点属性
		extAttrGroup.put(groupNumber, groupValue);
		this.setProperties(EXTATTRGROUP,extAttrGroup);
	}
	
	/**
	 * 获取扩展字段类型、扩展字段编码
	 * @param propName 属性名
	 */
	private Map<String,String> getAttributeTypeAndAttributeNumber(String propName){
		// Recovers the attribute type from the control's class and the number from the property
		// name. The class name must match exactly, so any other control class leaves the type
		// empty.
		Map<String,String> attributeInfo = new HashMap<>(2);
		String attributeType = "";
		//根据控件类型确定扩展字段类型
		switch(this.getControl(propName).getClass().getName()) {
			case "kd.bos.form.field.TextEdit":{
				attributeType = TEXT;
				break;
			}
			case "kd.bos.form.field.IntegerEdit":{
				attributeType = INTEGER;
				break;
			}
			case "kd.bos.form.field.BasedataEdit":{
				attributeType = BASEDATA;
				break;
			}
			case "kd.bos.form.field.ComboEdit":{
				attributeType = COMBO;
				break;
			}
			case "kd.bos.form.field.FieldEdit":{
				attributeType = CHECKBOX;
				break;
			}
			default:break;
		}
		attributeInfo.put(ATTRIBUTETYPE, attributeType);
		// For example, attributefield_combo_level with a ComboEdit gives type combo and number
		// level. With an empty type, the prefix attributefield__ is not found and the whole name
		// is returned as the number.
		attributeInfo.put(ATTRIBUTENUMBER, propName.replace("attributefield_"+attributeType+"_", ""));
		return attributeInfo;
	}
	
}

/*
 * Command that persists a model. When the extra map carries a graph, the graph is first stored as
 * a fresh resource so that the saved model already points to it.
 */
package kd.bos.workflow.engine.impl.cmd.model;

import java.util.Map;

import kd.bos.workflow.engine.impl.interceptor.Command;
import kd.bos.workflow.engine.impl.interceptor.CommandContext;
import kd.bos.workflow.engine.impl.persistence.entity.design.ModelEntity;

/** Saves a model; a "graph_json" in res becomes its new graph resource. */
public class SaveModelCmd implements Command<Void> {
	private final ModelEntity model;
	private final Map<String, Object> res;

	public SaveModelCmd(ModelEntity model, Map<String, Object> res) {
		this.model = model;
		this.res = res;
	}

	@Override
	public Void execute(CommandContext commandContext) {
		// Any non-null value is stored as its toString text.
		Object graph = res.get("graph_json");
		if (graph != null) {
			// A new resource row is created each time; the model is pointed at the new id.
			model.setResourceId(commandContext.getResourceEntityManager().insert(graph.toString()));
		}
		// Runs after the resource id is set, so the stored row holds the new bpmnxmlid.
		commandContext.getModelEntityManager().save(model);
		return null;
	}
}

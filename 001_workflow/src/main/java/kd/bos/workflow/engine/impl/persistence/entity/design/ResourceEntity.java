package kd.bos.workflow.engine.impl.persistence.entity.design;

/** A graph resource (wf_resource) of a model, template or definition. */
public interface ResourceEntity {

	Long getId();

	String getData();

	void setData(String data);
}

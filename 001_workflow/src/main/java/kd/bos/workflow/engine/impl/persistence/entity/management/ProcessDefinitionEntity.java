/*
 * Exposes only the process definition id, which AlternativeProcess.build reads.
 */
package kd.bos.workflow.engine.impl.persistence.entity.management;

public interface ProcessDefinitionEntity {

	Long getId();
}

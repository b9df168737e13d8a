/*
 * Gives the fixed entity number of historic process instances.
 */
package kd.bos.workflow.engine;

public class EntityNumberConstant {

	public static String getHiProcInstEntityNumber() {
		return "wf_hiprocinst";
	}
}

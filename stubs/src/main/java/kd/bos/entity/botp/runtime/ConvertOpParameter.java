// Stand-in for the platform: the parameter of a bill conversion (push/draw).
package kd.bos.entity.botp.runtime;

public class ConvertOpParameter {
}

// Stand-in for the platform: metadata of an integer field.
package kd.bos.metadata.entity.commonfield;

public class IntegerField extends Field {
}

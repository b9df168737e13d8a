// Stand-in for the platform: metadata of a text field.
package kd.bos.metadata.entity.commonfield;

public class TextField extends Field {
}

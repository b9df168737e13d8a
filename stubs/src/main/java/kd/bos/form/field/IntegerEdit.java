// Stand-in for the platform: an integer field control.
package kd.bos.form.field;

public class IntegerEdit extends FieldEdit {
}

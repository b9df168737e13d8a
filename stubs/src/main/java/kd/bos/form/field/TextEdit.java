// Stand-in for the platform: a single-line text field control.
package kd.bos.form.field;

public class TextEdit extends FieldEdit {
}

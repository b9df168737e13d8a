// Stand-in for the platform: a drop-down field control.
package kd.bos.form.field;

public class ComboEdit extends FieldEdit {
}

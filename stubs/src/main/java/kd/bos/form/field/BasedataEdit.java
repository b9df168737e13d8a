// Stand-in for the platform: a basedata (F7) field control.
package kd.bos.form.field;

public class BasedataEdit extends FieldEdit {
}

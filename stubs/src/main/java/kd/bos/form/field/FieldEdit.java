// Stand-in for the platform: a field control (also the checkbox control).
package kd.bos.form.field;

import kd.bos.form.control.Control;

public class FieldEdit extends Control {
}

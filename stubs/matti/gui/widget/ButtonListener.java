// Stand-in for the matti toolkit (see README): hears a button's presses and releases.
package matti.gui.widget;

public interface ButtonListener {
  void buttonPressed(Button button);

  void buttonReleased(Button button);
}

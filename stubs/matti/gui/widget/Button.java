// Stand-in for the matti toolkit (see README): a button that adds itself to its applet and
// tells its listeners when it is pressed and released.
package matti.gui.widget;

import java.awt.Canvas;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import matti.gui.MApplet;

public class Button extends Canvas {
  private Vector<ButtonListener> listeners = new Vector<>();
  protected boolean down;

  public Button(MApplet applet) {
    applet.add(this);
    addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        down = true;
        repaint();
        for (ButtonListener l : listeners)
          l.buttonPressed(Button.this);
      }

      public void mouseReleased(MouseEvent e) {
        boolean wasDown = down;
        down = false;
        repaint();
        if (wasDown && contains(e.getPoint()))
          for (ButtonListener l : listeners)
            l.buttonReleased(Button.this);
      }
    });
  }

  public void addButtonListener(ButtonListener listener) {
    listeners.add(listener);
  }
}

// Stand-in for the matti toolkit (see README): a button showing a label.
package matti.gui.widget;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import matti.gui.MApplet;

public class TextButton extends Button {
  private String label;

  public TextButton(MApplet applet, String label) {
    super(applet);
    this.label = label;
  }

  public void paint(Graphics g) {
    g.setColor(Color.lightGray);
    g.fill3DRect(0, 0, getWidth(), getHeight(), !down);
    g.setColor(Color.black);
    FontMetrics fm = g.getFontMetrics();
    g.drawString(label, (getWidth() - fm.stringWidth(label)) / 2,
            (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
  }
}

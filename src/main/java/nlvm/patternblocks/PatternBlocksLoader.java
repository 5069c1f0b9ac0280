/*
 * Configures a PatternBlocksApplet from an XML document whose root element is PatternBlocksApplet.
 * read() first fills the shared shape catalog and replaces the toolbar items, but only when
 * controls are shown. It then lays out the applet and rebuilds the workspace's view, feature
 * switches, shapes, groups and containers. The catalog, toolbar and workspace are taken from the
 * applet once, in the constructor, and changed in place. Some settings go back to the applet as
 * flags that a later layoutComponents() or ready() reads.
 */
package nlvm.patternblocks;

import java.util.Enumeration;

import matti.geom.Point;
import matti.util.ItemVector;
import matti.gui.MApplet;
import matti.gui.ColorValue;
import matti.xml.XmlAppletLoader;
import matti.xml.ElementEnumeration;
import matti.xml.XmlParser;
import matti.xml.Element;

import nlvm.basicshapeui.ShapeCatalog;
import nlvm.basicshapeui.ImageShapeType;
import nlvm.basicshapeui.ShapeToolbar;

public class PatternBlocksLoader extends XmlAppletLoader
{
	/**
	 * Single parser reused by every load method for colour strings and CPolygon elements.
	 */
	private XmlParser parser = new XmlParser();
	private ShapeCatalog catalog;
	private ShapeToolbar toolbar;
	private PatternBlocksWorkspace workspace;
	
	protected void read()
	{
		Element root = getRoot("PatternBlocksApplet");
		if (root == null) return;
	
		// Only an exact "false" hides controls; in that case the ShapeCatalog and ShapeToolbar
		// elements are not read at all.
		boolean showControls = !("false".equals(root.getAttribute("show_controls")));

		if (showControls)
		{	
			Element catalogElement = root.getChild("ShapeCatalog");
			if (catalogElement != null)
			{
				loadShapeCatalog(catalogElement);
			}
	
			Element toolbarElement = root.getChild("ShapeToolbar");
			if (toolbarElement != null)
			{
				loadToolbar(toolbarElement);
			}
		} else { 
			((PatternBlocksApplet)getMApplet()).setShowControls(false);
		}
		
		((PatternBlocksApplet)getMApplet()).layoutComponents();
		
		// Layout has already run at this point, after loadToolbar set cols and before
		// loadWorkspace reads the workspace's view size.
		Element workspaceElement = root.getChild("workspace");
		if (workspaceElement != null)
		{
			loadWorkspace(workspaceElement);
		}
		
		// Repaints even when the document has no workspace element.
		workspace.repaint();
	}

	/**
	 * Removes shapes only; the catalog, toolbar and view settings stay as loaded.
	 */
	public void reset()
	{
		workspace.removeAllShapes();
		workspace.repaint();
	}
	
	/*--------------------------------------------------
	 * Private methods
	 *--------------------------------------------------*/
	private final void loadShapeCatalog(Element catalogElement)
	{
		// Each ShapeType child adds one type unless it is skipped. A fillColor that is absent
		// stays null rather than being parsed.
		ElementEnumeration types = catalogElement.getChildren("ShapeType");
		while (types.hasMore())
		{
			Element typeElement = types.next();
			String name = typeElement.getAttribute("name");
			String src = typeElement.getAttribute("src", null);
			String fillColorS = typeElement.getAttribute("fillColor", null);
			ColorValue fillColor = fillColorS == null ? null :
				parser.parseColor(fillColorS);
			
			Element polygonElement = typeElement.getChild("CPolygon");
			matti.geom.Polygon cpoly = null;
			
			if (polygonElement != null) 
			{
				cpoly = parser.parsePolygon(polygonElement);			
			}
			
			// With src set, an ImageShapeType is built, and cpoly may still be null; without src, a type
			// that has no CPolygon is skipped silently.
			if (src != null)
			{
				catalog.addShapeType(new ImageShapeType(name, src, cpoly, fillColor));	
			} 
			else 
			{
				if (cpoly != null)
				{
					catalog.addShapeType(new nlvm.basicshapeui.PolygonShapeType(name, cpoly, 0, fillColor));	
				}
			}
		}
	}

	/**
	 * The container is added to the workspace before its children are created. Each Shape child is
	 * then loaded and added to it in document order.
	 */
	private final void loadContainer(Element containerElement)
	{
		Element poly = containerElement.getChild("CPolygon");
		matti.geom.Polygon cpoly = parser.parsePolygon(poly);
		nlvm.basicshapeui.ContainerShape cont = new nlvm.basicshapeui.ContainerShape(workspace, cpoly);
		workspace.addShape(cont);
		
		ItemVector shapes = new ItemVector();
		ElementEnumeration children = containerElement.getChildren("Shape");
		while (children.hasMore())
		{
			matti.shape.Shape shape = loadShape(children.next());
			shapes.add(shape);
		}
		
		// place shapes in container

		Enumeration p = shapes.elements();
		while (p.hasMoreElements())
		{
			matti.shape.Shape shape = (matti.shape.Shape)p.nextElement();
			cont.add(shape);
		}
	}
	
	/**
	 * Returns null when the CPolygon does not parse to a polygon; otherwise the workspace builds
	 * the shape.
	 */
	private final matti.shape.Shape loadShape(Element shapeElement)
	{	
		matti.shape.Shape shape = null;
		
		// get fill color
		String fillColorS = shapeElement.getAttribute("fillColor");
		
		// A missing fillColor is read as an empty string here, which means no fill colour; a null
		// return from getAttribute would throw.
		matti.gui.ColorValue fillColor = 
			fillColorS.length() == 0 ? null :
			parser.parseColor(fillColorS);
			

		Element poly = shapeElement.getChild("CPolygon");
		matti.geom.Polygon cpoly = parser.parsePolygon(poly);
		if (cpoly != null)
		{
			shape = workspace.createShape(cpoly, fillColor);
		}

		return shape;
	}
	
	/**
	 * All Shape children are loaded first, and each is then added as a member of a new group tied
	 * to the workspace.
	 */
	private final void loadGroup(Element groupElement) 
	{
		ItemVector shapes = new ItemVector();

		ElementEnumeration children = groupElement.getChildren("Shape");
		while (children.hasMore())
		{
			matti.shape.Shape shape = loadShape(children.next());
			shapes.add(shape);
		}
		
		matti.shape.group.GroupShape group = 
			new matti.shape.group.GroupShape(workspace);

		Enumeration p = shapes.elements();
		while (p.hasMoreElements())
		{
			matti.shape.Shape shape = (matti.shape.Shape)p.nextElement();
			group.addMember(shape);
		}
	}
	
	private final void loadToolbar(Element toolbarElement)
	{
		// Items from the XML replace the current toolbar contents, so ready() will not add the
		// default catalog.
		toolbar.removeAllItems();
		
		// Each ToolbarItem names a catalog type, so the catalog must be loaded first, as read()
		// does. After the loop, cols (default 1) is handed to the applet for the next layout.
		ElementEnumeration items = toolbarElement.getChildren("ToolbarItem");
		while (items.hasMore())
		{
			Element itemElement = items.next();

			// get shape name

			String shapeName = itemElement.getAttribute("shape");

			// get color
			String fillColorS = itemElement.getAttribute("fillColor");

			// add item to toolbar
			double zoom = itemElement.getAttribute("zoom", 1.0d);
			// Items naming a type not in the catalog are skipped; the item's zoom defaults to 1.0
			// when absent.
			nlvm.basicshapeui.ShapeType shape = catalog.getShapeType(shapeName);
			if (shape != null)
			{
				if (fillColorS.length() == 0)
				{
					shape.resetColor();
				} 
				else 
				{
					// The item's colour replaces the type's; an empty fillColor restores it.
					shape.setColor(parser.parseColor(fillColorS));
				}
				toolbar.addItem(shape, zoom);
			}
		}
		((PatternBlocksApplet)applet).setCols(toolbarElement.getAttribute("cols", 1));
	}

	private final void loadWorkspace(Element workspaceElement)
	{
		// Existing shapes are removed first, so a load replaces the workspace contents rather than
		// adding to them.
		workspace.removeAllShapes();
	
		// view
		String xminS = workspaceElement.getAttribute("x_min", null);
		// An x_min attribute switches to an explicit view. x_max, y_min and zoom are then read
		// too, and the canvas becomes zoom times the view size, so zoom 2 on a 400×300 view gives
		// 800×600. autoFit is turned off so the next layout keeps this view.
		if (xminS != null)
		{
			double xmin = workspaceElement.getDoubleAttribute("x_min");
			double xmax = workspaceElement.getDoubleAttribute("x_max");
			double ymin = workspaceElement.getDoubleAttribute("y_min");
			double zoom = workspaceElement.getDoubleAttribute("zoom");
			workspace.setRange(xmin, xmax, ymin);
			workspace.setSize((int)(zoom * workspace.getViewSize().width), 
				(int)(zoom * workspace.getViewSize().height));

			String xOriginS = workspaceElement.getAttribute("x_origin", null);
			if (xOriginS != null) 
			{
				double x_origin = workspaceElement.getDoubleAttribute("x_origin");
				double y_origin = workspaceElement.getDoubleAttribute("y_origin");
				// The scroll position is the origin's screen point minus half the view size; a
				// point at (500, 400) in a 400×300 view gives (300, 250).
				Point model_origin = workspace.toScreen(new matti.geom.DoublePoint(x_origin, y_origin));			
				Point screen_origin = model_origin.subtract(workspace.getViewSize().width / 2, 
					workspace.getViewSize().height / 2);
					workspace.setScrollPosition(screen_origin);
			}
		
			((PatternBlocksApplet)getMApplet()).setAutoFit(false);
		} else {
			((PatternBlocksApplet)getMApplet()).setAutoFit(true);
		}
		
		// These four switches only turn a feature off on an exact "false"; absent or other values
		// leave the workspace as it is. The scrollbar setting changes which branch the next
		// controls-hidden layout takes.
		String value = workspaceElement.getAttribute("containers", null);
		if ("false".equals(value))
		{
			workspace.setContainersEnabled(false);
		}

		value = workspaceElement.getAttribute("allow_delete", null);
		if ("false".equals(value))
		{
			workspace.setDeleteAllowed(false);
		}

		value = workspaceElement.getAttribute("show_scrollbars", null);
		if ("false".equals(value))
		{
			workspace.setScrollbarsVisible(false);
		}
		value = workspaceElement.getAttribute("support_grouping", null);
		if ("false".equals(value))
		{
			workspace.setGroupingEnabled(false);
		}
		// create shapes
	
		Element child = workspaceElement.getFirstChild();
		// Children are visited in document order. Shape, ShapeGroup and ShapeContainer are
		// recognised, and any other element name is passed over.
		while (child != null)
		{
			String name = child.getName();
			
			if ("Shape".equals(name))
			{
				loadShape(child);
			}
			else if ("ShapeGroup".equals(name))
			{
				loadGroup(child);
			}
			else if ("ShapeContainer".equals(name))
			{
				loadContainer(child);
			}
			
			child = child.getNextSibling();
		}
		// Only an exact "true" sets the flag, which ready() reads; nothing here clears it.
		String randomize = workspaceElement.getAttribute("randomize_placement", null);
		if ("true".equals(randomize))
		{
			((PatternBlocksApplet)getMApplet()).setRandomizePlacement(true);
		}
	}
	
	/**
	 * The applet's initialize() must already have run, since that is where its toolbar and
	 * workspace are assigned; its catalog exists from construction.
	 */
	public PatternBlocksLoader(MApplet applet)
	{
		super(applet);
		catalog = ((PatternBlocksApplet)applet).getCatalog();
		toolbar = ((PatternBlocksApplet)applet).getToolbar();
		workspace = ((PatternBlocksApplet)applet).getWorkspace();
	}
}

package nlvm.patternblocks;

import java.util.Enumeration;

import matti.d.k;
import matti.f.h;
import matti.gui.MApplet;
import matti.gui.i;
import matti.xml.XmlAppletLoader;
import matti.xml.b;
import matti.xml.d;
import matti.xml.e;

import nlvm.basicshapeui.c;
import nlvm.basicshapeui.f;
import nlvm.basicshapeui.g;
import nlvm.basicshapeui.j;

public class PatternBlocksLoader extends XmlAppletLoader
{
	private d parser = new d();
	private c catalog;
	private j toolbar;
	private a workspace;
	
	protected void else_()
	{
		e root = do_("PatternBlocksApplet");
		if (root == null) return;
	
		// Catalog and toolbar are read only when controls are shown, and both must be loaded
		// before layoutComponents so the toolbar layout sees the items and cols.
		boolean showControls = !("false".equals(root.new_("show_controls")));

		if (showControls)
		{	
			e catalogElement = root.case_("ShapeCatalog");
			if (catalogElement != null)
			{
				loadShapeCatalog(catalogElement);
			}
	
			e toolbarElement = root.case_("ShapeToolbar");
			if (toolbarElement != null)
			{
				loadToolbar(toolbarElement);
			}
		} else { 
			((PatternBlocksApplet)getMApplet()).setShowControls(false);
		}
		
		((PatternBlocksApplet)getMApplet()).layoutComponents();
		
		e workspaceElement = root.case_("workspace");
		if (workspaceElement != null)
		{
			loadWorkspace(workspaceElement);
		}
		
		// This runs even when there is no workspace element.
		workspace.O();
	}

	public void reset()
	{
		((matti.a.d)workspace).aH();
		workspace.O();
	}
	
	/*--------------------------------------------------
	 * Private methods
	 *--------------------------------------------------*/
	private final void loadShapeCatalog(e catalogElement)
	{
		b types = catalogElement.a("ShapeType");
		while (types.a())
		{
			e e2 = types.if_();
			String name = e2.new_("name");
			String src = e2.a("src", null);
			String fillColorS = e2.a("fillColor", null);
			i fillColor = fillColorS == null ? null :
				parser.try_(fillColorS);
			
			e e3 = e2.case_("CPolygon");
			matti.d.d cpoly = null;
			
			if (e3 != null) 
			{
				cpoly = parser.int_(e3);			
			}
			
			// With src set, an f shape is built, and cpoly may still be null; without src, a type
			// that has no CPolygon is skipped silently.
			if (src != null)
			{
				catalog.a(new f(name, src, cpoly, fillColor));	
			} 
			else 
			{
				if (cpoly != null)
				{
					catalog.a(new nlvm.basicshapeui.a(name, cpoly, 0, fillColor));	
				}
			}
		}
	}

	private final void loadContainer(e containerElement)
	{
		e poly = containerElement.case_("CPolygon");
		matti.d.d cpoly = parser.int_(poly);
		nlvm.basicshapeui.b cont = new nlvm.basicshapeui.b(workspace, cpoly);
		workspace.do_(cont);
		
		h shapes = new h();
		// Every child shape is created in the workspace before any is added to the container.
		b children = containerElement.byte_("Shape");
		while (children.a())
		{
			matti.a.i shape = loadShape(children.if_());
			shapes.add(shape);
		}
		
		// place shapes in container

		Enumeration p = shapes.a();
		while (p.hasMoreElements())
		{
			matti.a.i shape = (matti.a.i)p.nextElement();
			cont.g(shape);
		}
	}
	
	private final matti.a.i loadShape(e s)
	{	
		matti.d.f pos = new matti.d.f();
		matti.a.i shape = null;
		
		// get fill color
		String fillColorS = s.new_("fillColor");
		
		// A missing fillColor is read as an empty string here, which means no fill colour; a null
		// return from new_ would throw.
		matti.gui.i fillColor = 
			fillColorS.length() == 0 ? null :
			parser.try_(fillColorS);
			

		e poly = s.case_("CPolygon");
		matti.d.d cpoly = parser.int_(poly);
		if (cpoly != null)
		{
			// A Shape with no polygon yields null, and callers add that null to their lists
			// unchanged.
			shape = ((g)workspace).a(cpoly, fillColor);
		}

		return shape;
	}
	
	private final void loadGroup(e groupElement) 
	{
		h shapes = new h();

		b children = groupElement.byte_("Shape");
		while (children.a())
		{
			matti.a.i shape = loadShape(children.if_());
			shapes.add(shape);
		}
		
		// The group is built only after all member shapes exist.
		matti.a.a.b group = 
			new matti.a.a.b(workspace);

		Enumeration p = shapes.a();
		while (p.hasMoreElements())
		{
			matti.a.i shape = (matti.a.i)p.nextElement();
			group.d(shape);
		}
	}
	
	private final void loadToolbar(e toolbarElement)
	{
		// Items from the XML replace the current toolbar contents, so new_() will not add the
		// default catalog.
		toolbar.vt();
		
		b items = toolbarElement.a("ToolbarItem");
		while (items.a())
		{
			e e2 = items.if_();

			// get shape name

			String shapeName = e2.new_("shape");

			// get color
			String fillColorS = e2.new_("fillColor");

			// add item to toolbar
			double zoom = e2.a("zoom", 1.0d);
			nlvm.basicshapeui.i shape = catalog.a(shapeName);
			if (shape != null)
			{
				if (fillColorS.length() == 0)
				{
					shape.a();
				} 
				else 
				{
					// The parsed colour is discarded; only an empty fillColor changes the shape,
					// through a().
					parser.try_(fillColorS);
				}
				toolbar.a(shape, zoom);
			}
		}
		PatternBlocksApplet applet = (PatternBlocksApplet)
			long_;
		// cols is 1 when the attribute is missing; layoutComponents treats anything but 2 as a
		// single-column button layout.
		applet.setCols(toolbarElement.a("cols", 1));
	}

	private final void loadWorkspace(e workspaceElement)
	{
		// Existing shapes are cleared before the view and shapes are loaded.
		workspace.aH();
	
		// view
		String xminS = workspaceElement.a("x_min", null);
		// Whether x_min is present decides everything: x_max, y_min and zoom are then read as
		// well, and auto-fit is turned off.
		if (xminS != null)
		{
			double xmin = workspaceElement.for_("x_min");
			double xmax = workspaceElement.for_("x_max");
			double ymin = workspaceElement.for_("y_min");
			double zoom = workspaceElement.for_("zoom");
			workspace.a(xmin, xmax, ymin);
			// The view size is zoom times the current visible size: zoom 2 on a 400x300 area gives
			// 800x600.
			workspace.a((int)(zoom * workspace.ab()), 
				(int)(zoom * workspace.G()));

			String xOriginS = workspaceElement.a("x_origin", null);
			if (xOriginS != null) 
			{
				double x_origin = workspaceElement.for_("x_origin");
				double y_origin = workspaceElement.for_("y_origin");
				k model_origin = workspace.try_(new matti.d.f(x_origin, y_origin));			
				// The model origin is offset by half the visible size so that the given point ends
				// up in the centre of the view.
				k screen_origin = model_origin.aA(workspace.ab() / 2, 
					workspace.G() / 2);
					workspace.new_(screen_origin);
			}
		
			((PatternBlocksApplet)getMApplet()).setAutoFit(false);
		} else {
			((PatternBlocksApplet)getMApplet()).setAutoFit(true);
		}
		
		String value = workspaceElement.a("containers", null);
		// These options change only when the value is exactly "false"; the defaults set in
		// initialize stay otherwise.
		if ("false".equals(value))
		{
			workspace.aK(false);
		}

		value = workspaceElement.a("allow_delete", null);
		if ("false".equals(value))
		{
			workspace.aM(false);
		}

		value = workspaceElement.a("show_scrollbars", null);
		if ("false".equals(value))
		{
			workspace.aN(false);
		}
		value = workspaceElement.a("support_grouping", null);
		if ("false".equals(value))
		{
			workspace.aJ(false);
		}
		// create shapes
	
		e e2 = workspaceElement.byte_();
		while (e2 != null)
		{
			String s = e2.char_();
			
			if ("Shape".equals(s))
			{
				loadShape(e2);
			}
			else if ("ShapeGroup".equals(s))
			{
				loadGroup(e2);
			}
			else if ("ShapeContainer".equals(s))
			{
				loadContainer(e2);
			}
			
			// Children are walked as siblings in document order, and elements of unknown type are
			// skipped.
			e2 = e2.for_();
		}
		String randomize = workspaceElement.a("randomize_placement", null);
		if ("true".equals(randomize))
		{
			((PatternBlocksApplet)getMApplet()).setRandomizePlacement(true);
		}
	}
	
	public PatternBlocksLoader(MApplet applet)
	{
		super(applet);
		catalog = ((PatternBlocksApplet)applet).getCatalog();
		toolbar = ((PatternBlocksApplet)applet).getToolbar();
		workspace = ((PatternBlocksApplet)applet).getWorkspace();
	}
}

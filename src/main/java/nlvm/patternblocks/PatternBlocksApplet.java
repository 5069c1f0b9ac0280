/*
 * Runs a pattern-block activity as an applet. initialize() reads applet parameters into show flags
 * and builds the pieces: a workspace, a shape toolbar backed by a shape catalog, seven text
 * buttons and a colour palette aimed at the workspace. ready() fills the toolbar with six polygon
 * shapes if nothing was loaded into it. It then calls layoutComponents(), which places everything
 * from the applet's width and height, and may randomize shape placement. Button releases are
 * routed to workspace operations. The setters only change flags that layoutComponents() and
 * ready() read, so they take effect at the next call of those methods.
 */
package nlvm.patternblocks;

import matti.util.MathUtil;
import matti.gui.MApplet;
import matti.gui.widget.ColorPalette;
import matti.gui.widget.ButtonListener;
import matti.gui.ColorValue;

import nlvm.basicshapeui.ShapeCatalog;
import nlvm.basicshapeui.ShapeToolbar;

/**
 * One instance is the owner passed to the catalog, toolbar, buttons and palette, and it is also
 * the listener for its own seven buttons.
 */
public class PatternBlocksApplet extends MApplet 
  implements ButtonListener
{
	// spacing and sizing values for user interface elements
	private static final int MARGIN = 5;
	private static final int BUTTON_HEIGHT = 25;
	private static final int WIDE_BUTTON_WIDTH = 60;
	private static final int BUTTON_SIZE = 52;
	/**
	 * One toolbar row takes this size plus 2 pixels in layoutComponents(), so each row is 54
	 * pixels tall.
	 */
	private static final int TOOLBAR_CELL_SIZE = 52;
	private static final int DEFAULT_COLS = 2;
	/**
	 * Width of a one-column toolbar; any other column count gets 2 * 53 + 1 = 107 pixels.
	 */
	private static final int TOOL_SIZE_SINGLE = 53;
	private static final int PALETTE_WIDTH = 35;
	private static final int PALETTE_HEIGHT = 30;
	
	// the workspace
	public PatternBlocksWorkspace workspace = null;
	
	// the catalog
	// shapes in the current activity
	private ShapeCatalog catalog = 
		new ShapeCatalog(this);
		
	// the toolbar	
	private ShapeToolbar toolbar = null;

	// palette of colors (below the workspace)
	private ColorPalette palette = null;
	
	// the following properties is user interface elements 
	private matti.gui.widget.TextButton deleteButton, clearButton,
		cloneButton, zoomInButton, zoomOutButton, 
		ungroupButton, flipButton;

	/**
	 * Toolbar column count, set by the loader from the toolbar's cols attribute. The toolbar width
	 * treats any value other than 1 as two columns, while button placement treats only exactly 2
	 * as two columns.
	 */
	private int cols = 1;
	
	/**
	 * initialize() overwrites all seven of these flags from applet parameters, so these starting
	 * values apply only until it runs.
	 */
	private boolean showControls = true;
	private boolean deleteBtn = true;
	private boolean clearBtn = true;
	private boolean cloneBtn = true;
	private boolean zoomBtns = true;
	private boolean ungroupBtn = false;
	private boolean flipBtn = false;

	/**
	 * Read by ready() after layout; the loader sets it when the workspace element has
	 * randomize_placement="true".
	 */
	private boolean randomizePlacement = false;
	/**
	 * While true, layoutComponents() resets the workspace's x range and size; the loader turns it
	 * off when the XML gives an explicit x_min view.
	 */
	private boolean autoFit = true;

	public PatternBlocksApplet()
	{
	}
	
	/** respond to buttons */
	
	public void buttonPressed(matti.gui.widget.Button button)
	{
	}
	
	/**
	 * Matches the pressed button by identity against the seven fields, so actions fire on release
	 * and any other button is ignored.
	 */
	public void buttonReleased(matti.gui.widget.Button button)
	{
		if (button == clearButton)
		{
			workspace.removeAllShapes();
			workspace.repaint();
		}
		else if (button == zoomInButton)
		{
			workspace.zoom(true);
		}
		else if (button == deleteButton)
		{			
			workspace.deleteSelectedShapes();
		}
		else if (button == zoomOutButton)
		{
			workspace.zoom(false);
		}
		else if (button == cloneButton)
		{
			workspace.cloneSelectedShapes();
		}
		else if (button == ungroupButton)
		{
			workspace.ungroupSelectedShapes();
		}
		else if (button == flipButton)
		{
			workspace.flipSelectedShapes();
		}
	}
	
	/*--------------------------------------------------
	 * Public methods
	 *--------------------------------------------------*/

	public ShapeCatalog getCatalog()
	{
		return this.catalog;
	}

	public ShapeToolbar getToolbar()
	{
		return this.toolbar;
	}

	public PatternBlocksWorkspace getWorkspace()
	{	
		return this.workspace;
	}
	
	/*--------------------------------------------------
	 * Initialization and layout
	 *--------------------------------------------------*/

	protected void initialize()
	{
		// The defaults differ by parameter. show_controls, clear_btn, clone_btn and zoom_btns are
		// on unless the value is exactly "false". delete_btn, ungroup_btn and flip_btn are off
		// unless it is exactly "true". A missing parameter takes the default.
		showControls = 
			!("false".equals(getParameter("show_controls")));

		deleteBtn = 
			("true".equals(getParameter("delete_btn")));

		clearBtn = 
			!("false".equals(getParameter("clear_btn")));

		cloneBtn = 
			!("false".equals(getParameter("clone_btn")));

		zoomBtns = 
			!("false".equals(getParameter("zoom_btns")));

		ungroupBtn = 
			("true".equals(getParameter("ungroup_btn")));

		flipBtn = 
			("true".equals(getParameter("flip_btn")));

		// The workspace is created first because the toolbar and palette below are both pointed at
		// it.
		workspace = new PatternBlocksWorkspace(this);
		workspace.setBackground(ColorValue.WHITE);
		workspace.setSelectable(true);
		workspace.setBorder(matti.gui.Border.LINE);		
		workspace.setMovable(true);
		workspace.setRotatable(true);
		workspace.setRotationStep(0.1308996938995747d);
		workspace.setRubberBand(true);
		workspace.setHandleSize(15);
		workspace.setContainersEnabled(true); // containers

		// The toolbar shares the applet's catalog, which the loader fills before adding toolbar
		// items.
		toolbar = new ShapeToolbar(this, catalog);
		toolbar.setCellSize(TOOLBAR_CELL_SIZE, TOOLBAR_CELL_SIZE);
		toolbar.setWorkspace(workspace);

		deleteButton = new matti.gui.widget.TextButton(this, "Delete");
		clearButton = new matti.gui.widget.TextButton(this, "Clear");
		cloneButton = new matti.gui.widget.TextButton(this, "Clone");
		zoomInButton = new matti.gui.widget.TextButton(this, "Zoom In");
		zoomOutButton = new matti.gui.widget.TextButton(this, "Zoom Out");
		ungroupButton = new matti.gui.widget.TextButton(this, "Ungroup");
		flipButton = new matti.gui.widget.TextButton(this, "Flip");

		java.awt.Font font = new java.awt.Font("Serif", java.awt.Font.PLAIN, 12);
		deleteButton.setFont(font);
		clearButton.setFont(font);
		cloneButton.setFont(font);
		zoomInButton.setFont(font);
		zoomOutButton.setFont(font);
		ungroupButton.setFont(font);
		flipButton.setFont(font);

		deleteButton.addButtonListener(this);
		clearButton.addButtonListener(this);
		cloneButton.addButtonListener(this);
		zoomInButton.addButtonListener(this);
		zoomOutButton.addButtonListener(this);
		ungroupButton.addButtonListener(this);
		flipButton.addButtonListener(this);

		// initialize and locate palette
		
		ColorValue[] colors = new ColorValue[] {
			ColorValue.RED,
			ColorValue.ORANGE,
			ColorValue.YELLOW,
			new ColorValue(255, 255, 200),
			ColorValue.GREEN,
			new ColorValue(0x40, 0x97, 0xFF),
			ColorValue.PURPLE
		};
		
		// Clicking a colour sends it to the workspace set as the palette's target.
		palette = new ColorPalette(this,colors);
		palette.setCellSize(PALETTE_WIDTH,PALETTE_HEIGHT);
		palette.setSingleRow();
		palette.setTarget(workspace);

		// Only the workspace is passed to add(...) here; the toolbar, buttons and palette are
		// positioned later by layoutComponents.
		add(workspace);
	}
	
	/**
	 * Compute the locations of all GUI elements based 
	 * on the applet size
	 */	
	public void layoutComponents()
	{	
		// Every element is hidden first, and only those the flags allow are shown again below;
		// with controls off, only the workspace reappears.
		toolbar.setVisible(false);
		workspace.setVisible(false);
		
		deleteButton.setVisible(false);
		clearButton.setVisible(false);
		cloneButton.setVisible(false);
		zoomInButton.setVisible(false);
		zoomOutButton.setVisible(false);
		ungroupButton.setVisible(false);
		flipButton.setVisible(false);		
		palette.setVisible(false);		
		
		if (showControls)
		{		
			// compute rows in auxillary toolbar. This is either the
			// number of items per column or as many rows as fit in
			// the height, whichever is smaller
			int rows = MathUtil.ceil((double) toolbar.getItemCount() / cols);
			// Example with 6 items, cols 1 and height 500: rows = ceil(6 / 1) = 6, and maxRows =
			// (500 - 40) / 54 = 8 in integer arithmetic, so rows stays 6.
			int maxRows = MathUtil.ceil((height - 40) / (TOOLBAR_CELL_SIZE + 2));
			if (rows > maxRows) rows = maxRows;
			
			// locate toolbar. If 1 column, then the toolbar gets
			// TOOL_SIZE_SINGLE, else it gets room for two columns
			int x = MARGIN + 1;
			int y = MARGIN;
			int w = cols == 1 ? TOOL_SIZE_SINGLE : TOOL_SIZE_SINGLE * 2 + 1;
			// Each row counts 54 pixels, plus y. For 6 rows, h = 5 + 324 = 329 and belowToolbar =
			// 5 + 329 = 334.
			int h = y + rows * (TOOLBAR_CELL_SIZE + 2);
			int belowToolbar = y + h;
			toolbar.setBounds(x, y, w, h);
			toolbar.setColumns(cols);
			toolbar.arrange();
			toolbar.setVisible(true);
	
			// locate workspace
			x += w + MARGIN;
			// Left edge of the workspace, 6 + 53 + 5 = 64 for a one-column toolbar; the clear and
			// zoom row later restarts here.
			int rightOfToolbar = x;
			w = width - (x + MARGIN);
			// Keeps a 40-pixel strip plus margin under the workspace for the bottom row and
			// palette; with height 500, h = 455 and belowWorkspace = 460.
			h = height - (40 + MARGIN);
			int belowWorkspace = y + h;
			workspace.setBounds(x, y, w, h);
			
			if (autoFit)
			{
				workspace.setXRange(-15.0d, 15.0d);
				// The scrollable area is twice the visible size in each direction, and the view is
				// scrolled to (w, h) after the x range is set.
				workspace.setSize(MathUtil.ceil(2 * w), MathUtil.ceil(2 * h));
				workspace.setScrollPosition(new matti.geom.Point(MathUtil.ceil(w), MathUtil.ceil(h)));
			}
	
			// locate control buttons below workspace
		
			catalog.setWorkspace(workspace);
			
			x = MARGIN + 1;
			y = belowToolbar + MARGIN;
			w = BUTTON_SIZE;
			h = BUTTON_HEIGHT;
						
			// Delete and clone start under the toolbar at x = 6. With cols == 2 they sit side by
			// side, delete at 6 and clone at 63. Otherwise they stack downward 30 pixels apart.
			if (deleteBtn)
			{
				deleteButton.setBounds(x, y, w, h);
				// Any cols value other than 2, including 1, stacks these buttons in a column.
				if (cols == 2)
				{
					x += w + MARGIN;
				}
				else
				{
					y += h + MARGIN;		
				}
				deleteButton.setVisible(true);
			} else {
				deleteButton.setVisible(false);
			}

			if (cloneBtn)
			{
				cloneButton.setBounds(x, y, w, h);
				// Clone moves right only if it took the first column. So with delete hidden and
				// cols 2, clone sits at x = 6 and flip goes beside it at 63.
				if (cols == 2 && x == MARGIN + 1)
				{
					x += w + MARGIN;	
				}
				else
				{
					y += h + MARGIN;		
				}
				cloneButton.setVisible(true);
			} else {
				cloneButton.setVisible(false);
			}

			// Flip takes the next slot left by delete and clone and moves neither x nor y
			// afterwards.
			if (flipBtn)
			{
				flipButton.setBounds(x, y, w, h);
				flipButton.setVisible(true);
			} else {
				flipButton.setVisible(false);
			}
			
			// locate zoom, clear, ungroup
			
			if (clearBtn)
			{
				w = WIDE_BUTTON_WIDTH;
				// If the buttons so far stayed left of the workspace, the row jumps to the
				// workspace's left edge and is centred in the bottom strip: y = 460 + (500 - (460
				// + 25)) / 2 = 467.
				if (x < rightOfToolbar)
				{
					x = rightOfToolbar;
					y = belowWorkspace + (height - (belowWorkspace + h)) / 2;
				}
				clearButton.setBounds(x, y, w, h);
				x += w + MARGIN;	
				clearButton.setVisible(true);
			} else {
				clearButton.setVisible(false);
			}

			// The zoom buttons continue the same row at the current width, which is 60 after the
			// clear button and BUTTON_SIZE otherwise.
			if (zoomBtns)
			{
				zoomInButton.setBounds(x, y, w, h);
				x += w + MARGIN;
				zoomOutButton.setBounds(x, y, w, h);
				x += w + MARGIN;	
				zoomInButton.setVisible(true);
				zoomOutButton.setVisible(true);
			} else {
				zoomInButton.setVisible(false);
				zoomOutButton.setVisible(false);
			}

			if (ungroupBtn)
			{
				ungroupButton.setBounds(x, y, w, h);
				x += w + MARGIN;
				ungroupButton.setVisible(true);
			} else {
				ungroupButton.setVisible(false);
			}

			// locate palette

			w = 270;
			h = PALETTE_HEIGHT;

			y = belowWorkspace + (height-(belowWorkspace+h)) / 2;
			int minX = x + MARGIN;
			x = x + (width-(x + w)) / 2;
			if (x < minX) x = minX;
			
			palette.setBounds(x,y, w, h);
			palette.arrange();
			palette.setVisible(true);

			// enable
			workspace.setVisible(true);
			toolbar.repaint();

		} else {
			
			// With controls hidden, the workspace fills the applet inside a 5-pixel margin and
			// nothing else is shown.
			int w = width - 2 * MARGIN;
			int h = height - 2 * MARGIN;
			workspace.setBounds(MARGIN, MARGIN, w, h);

			// The two branches auto-fit differently depending on isScrollbarsVisible(): centred
			// with a doubled view, or fixed at -15..15 with y_min -10 at the visible size.
			if (workspace.isScrollbarsVisible())
			{
				if (autoFit)
				{
					workspace.setXRange(-15.0d, 15.0d);
					workspace.setSize(MathUtil.ceil(2 * w), MathUtil.ceil(2 * h));
					workspace.setScrollPosition(new matti.geom.Point(MathUtil.ceil(w), MathUtil.ceil(h)));
				}
			} else {
				if (autoFit)
				{
					workspace.setRange(-15.0d, 15.0d, -10.0d);
					workspace.setSize(w, h);
				}
			}
			workspace.setVisible(true);
		}
	}
	
	
	//
	// Create default catalog of basic shapes
	//
	private final void createDefaultCatalog()
	{
		// Each shape is added to both the catalog and the toolbar, so toolbar order follows this
		// method: triangle, square, rhombus, diamond, trapezoid, hexagon. The coordinates give
		// sides of length 1, or 2 for long edges; for example, the triangle's slanted side is
		// sqrt(0.5² + 0.866²) ≈ 1.
		matti.geom.DoublePoint[] pts;
		nlvm.basicshapeui.PolygonShapeType shape;
			
		// triangle
	
		pts = new matti.geom.DoublePoint[3];
		pts[0] = new matti.geom.DoublePoint(0.0d, 0.0d);
		pts[1] = new matti.geom.DoublePoint(1.0d, 0.0d);
		pts[2] = new matti.geom.DoublePoint(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.PolygonShapeType("triangle", new matti.geom.Polygon(pts), 0, ColorValue.GREEN);
		catalog.addShapeType(shape);
		toolbar.addItem(shape);
	
		// square
	
		pts = new matti.geom.DoublePoint[4];
		pts[0] = new matti.geom.DoublePoint(0.0d, 0.0d);
		pts[1] = new matti.geom.DoublePoint(1.0d, 0.0d);
		pts[2] = new matti.geom.DoublePoint(1.0d, 1.0d);
		pts[3] = new matti.geom.DoublePoint(0.0d, 1.0d);
		shape = new nlvm.basicshapeui.PolygonShapeType("square", new matti.geom.Polygon(pts), 0, ColorValue.ORANGE);
		catalog.addShapeType(shape);
		toolbar.addItem(shape);
	
		// rhombus (parallelogram)
	
		pts = new matti.geom.DoublePoint[4];
		pts[0] = new matti.geom.DoublePoint(0.0d, 0.0d);
		pts[1] = new matti.geom.DoublePoint(1.0d, 0.0d);
		pts[2] = new matti.geom.DoublePoint(1.5d, 0.866d);
		pts[3] = new matti.geom.DoublePoint(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.PolygonShapeType("rhombus", new matti.geom.Polygon(pts), 0, new ColorValue(0x40, 0x97, 0xFF) );
		catalog.addShapeType(shape);
		toolbar.addItem(shape);

		// diamond (rhombus)
	
		pts = new matti.geom.DoublePoint[4];
		pts[0] = new matti.geom.DoublePoint(0.0d, 0.0d);
		pts[1] = new matti.geom.DoublePoint(1.0d, 0.0d);
		pts[2] = new matti.geom.DoublePoint(1.866d, 0.5d);
		pts[3] = new matti.geom.DoublePoint(0.866d, 0.5d);
		shape = new nlvm.basicshapeui.PolygonShapeType("diamond", new matti.geom.Polygon(pts), 0, new ColorValue(0xFF, 0xFF, 0xC8));
		catalog.addShapeType(shape);
		toolbar.addItem(shape);
		

		// trapezoid

		pts = new matti.geom.DoublePoint[4];
		pts[0] = new matti.geom.DoublePoint(0.0d, 0.0d);
		pts[1] = new matti.geom.DoublePoint(2.0d, 0.0d);
		pts[2] = new matti.geom.DoublePoint(1.5d, 0.866d);
		pts[3] = new matti.geom.DoublePoint(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.PolygonShapeType("trapezoid", new matti.geom.Polygon(pts), 0, ColorValue.RED);
		catalog.addShapeType(shape);
		toolbar.addItem(shape);


		// hexagon

		pts = new matti.geom.DoublePoint[6];
		pts[0] = new matti.geom.DoublePoint(0.0d, 0.0d);
		pts[1] = new matti.geom.DoublePoint(0.5d, -0.866d);
		pts[2] = new matti.geom.DoublePoint(1.5d, -0.866d);
		pts[3] = new matti.geom.DoublePoint(2.0d, 0.0d);
		pts[4] = new matti.geom.DoublePoint(1.5d, 0.866d);
		pts[5] = new matti.geom.DoublePoint(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.PolygonShapeType("hexagon", new matti.geom.Polygon(pts), 0, ColorValue.YELLOW);
		catalog.addShapeType(shape);
		toolbar.addItem(shape);
	}
	
	/**
	 * A toolbar already filled by the loader keeps its items and skips the defaults; layout runs
	 * before any randomizing of placement.
	 */
	public void ready()
	{
		// in case applet is used directly, create default
		// catalog
		if (toolbar.getItemCount() == 0)
		{
			createDefaultCatalog();
		}

		layoutComponents();
		
		if (randomizePlacement)
		{
			workspace.randomizePlacement();
		}
	}

	//
	// Getters and setters
	// 
	
	public void setRandomizePlacement(boolean randomizePlacement)
	{
		this.randomizePlacement = randomizePlacement;
	}

	public void setShowControls(boolean showControls)
	{
		this.showControls = showControls;
	}
	
	public void setCols(int cols)
	{
		this.cols = cols;
	}

	public void setAutoFit(boolean autoFit)
	{
		this.autoFit = autoFit;
	}
}

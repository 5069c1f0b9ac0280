package nlvm.patternblocks;

import matti.a.d;
import matti.f.k;
import matti.gui.MApplet;
import matti.gui.c.f;
import matti.gui.c.o;
import matti.gui.i;

import nlvm.basicshapeui.c;
import nlvm.basicshapeui.g;
import nlvm.basicshapeui.j;

public class PatternBlocksApplet extends MApplet 
  implements o
{
	// spacing and sizing values for user interface elements
	private static final int MARGIN = 5;
	private static final int BUTTON_HEIGHT = 25;
	private static final int WIDE_BUTTON_WIDTH = 60;
	private static final int BUTTON_SIZE = 52;
	private static final int TOOLBAR_CELL_SIZE = 52;
	private static final int DEFAULT_COLS = 2;
	private static final int TOOL_SIZE_SINGLE = 53;
	private static final int PALETTE_WIDTH = 35;
	private static final int PALETTE_HEIGHT = 30;
	
	// the workspace
	public a workspace = null;
	
	// the catalog
	// shapes in the current activity
	private c catalog = 
		new c(this);
		
	// the toolbar	
	private j toolbar = null;

	// palette of colors (below the workspace)
	private f palette = null;
	
	// the following properties is user interface elements 
	private matti.gui.c.j deleteButton, clearButton,
		cloneButton, zoomInButton, zoomOutButton, 
		ungroupButton, flipButton;

	private int cols = 1;
	
	private boolean showControls = true;
	private boolean deleteBtn = true;
	private boolean clearBtn = true;
	private boolean cloneBtn = true;
	private boolean zoomBtns = true;
	private boolean ungroupBtn = false;
	private boolean flipBtn = false;

	private boolean randomizePlacement = false;
	private boolean autoFit = true;

	public PatternBlocksApplet()
	{
	}
	
	/** respond to buttons */
	
	public void buttonPressed(matti.gui.c.c button)
	{
	}
	
	public void buttonReleased(matti.gui.c.c button)
	{
		if (button == clearButton)
		{
			((d)workspace).aH();
			workspace.O();
		}
		else if (button == zoomInButton)
		{
			workspace.aL(true);
		}
		else if (button == deleteButton)
		{			
			((g)workspace).hU();
		}
		else if (button == zoomOutButton)
		{
			workspace.aL(false);
		}
		else if (button == cloneButton)
		{
			((g)workspace).hR();
		}
		else if (button == ungroupButton)
		{
			((g)workspace).hQ();
		}
		else if (button == flipButton)
		{
			((g)workspace).hV();
		}
	}
	
	/*--------------------------------------------------
	 * Public methods
	 *--------------------------------------------------*/

	public c getCatalog()
	{
		return this.catalog;
	}

	public j getToolbar()
	{
		return this.toolbar;
	}

	public a getWorkspace()
	{	
		return this.workspace;
	}
	
	/*--------------------------------------------------
	 * Initialization and layout
	 *--------------------------------------------------*/

	protected void initialize()
	{
		// Controls, clear, clone and zoom are on unless their parameter is exactly "false";
		// delete, ungroup and flip are off unless it is exactly "true". A missing parameter
		// therefore keeps each default shown here.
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

		// The workspace must exist before the toolbar and palette, which are both bound to it
		// below.
		workspace = new a(this);
		workspace.int_(i.bm);
		workspace.o(true);
		workspace.a(matti.gui.g.goto_);		
		workspace.m(true);
		workspace.j(true);
		// 0.1308996938995747 radians is 7.5 degrees (pi / 24).
		workspace.new_(0.1308996938995747d);
		workspace.n(true);
		workspace.do_(15);
		workspace.aK(true); // containers

		toolbar = new j(this, catalog);
		toolbar.O(TOOLBAR_CELL_SIZE, TOOLBAR_CELL_SIZE);
		toolbar.new_(workspace);

		deleteButton = new matti.gui.c.j(this, "Delete");
		clearButton = new matti.gui.c.j(this, "Clear");
		cloneButton = new matti.gui.c.j(this, "Clone");
		zoomInButton = new matti.gui.c.j(this, "Zoom In");
		zoomOutButton = new matti.gui.c.j(this, "Zoom Out");
		ungroupButton = new matti.gui.c.j(this, "Ungroup");
		flipButton = new matti.gui.c.j(this, "Flip");

		matti.gui.a font = new matti.gui.a("Serif", 0, 12);
		deleteButton.setFont(font);
		clearButton.setFont(font);
		cloneButton.setFont(font);
		zoomInButton.setFont(font);
		zoomOutButton.setFont(font);
		ungroupButton.setFont(font);
		flipButton.setFont(font);

		deleteButton.int_(this);
		clearButton.int_(this);
		cloneButton.int_(this);
		zoomInButton.int_(this);
		zoomOutButton.int_(this);
		ungroupButton.int_(this);
		flipButton.int_(this);

		// initialize and locate palette
		
		i[] colors = new i[] {
			i.S,
			i.q,
			i.aW,
			new i(255, 255, 200),
			i.W,
			new i(0x40, 0x97, 0xFF),
			i.C
		};
		
		palette = new f(this,colors);
		palette.O(PALETTE_WIDTH,PALETTE_HEIGHT);
		palette.vp();
		palette.a(workspace);

		// Only the workspace is passed to a(...) here; the toolbar, buttons and palette are
		// positioned later by layoutComponents.
		a(workspace);
	}
	
	/**
	 * Compute the locations of all GUI elements based 
	 * on the applet size
	 */	
	public void layoutComponents()
	{	
		// Every element is hidden first, so anything that a branch below does not place and
		// re-enable stays hidden.
		toolbar.else_(false);
		workspace.else_(false);
		
		deleteButton.else_(false);
		clearButton.else_(false);
		cloneButton.else_(false);
		zoomInButton.else_(false);
		zoomOutButton.else_(false);
		ungroupButton.else_(false);
		flipButton.else_(false);		
		palette.else_(false);		
		
		if (showControls)
		{		
			// compute rows in auxillary toolbar. This is either the
			// number of items per column or as many rows as fit in
			// the height, whichever is smaller
			int rows = k.a((double) (toolbar.vo() / cols));
			// Integer division happens before the cast, so 7 items in 2 columns gives 3 rows and
			// one item has no row.
			int maxRows = k.a((double) ((height - 40) / (TOOLBAR_CELL_SIZE + 2)));
			// Rows are capped so the toolbar fits within the height minus the 40-pixel strip kept
			// for buttons and palette, with TOOLBAR_CELL_SIZE + 2 pixels per row.
			if (rows > maxRows) rows = maxRows;
			
			// locate toolbar. If 1 column, then the toolbar gets
			// TOOL_SIZE_SINGLE, else it gets room for two columns
			int x = MARGIN + 1;
			int y = MARGIN;
			// Width is 53 for one column and 107 for any other value of cols.
			int w = cols == 1 ? TOOL_SIZE_SINGLE : TOOL_SIZE_SINGLE * 2 + 1;
			// h already includes y, and belowToolbar adds y again, so the buttons start 2 * MARGIN
			// below y plus the rows: with 3 rows, h = 5 + 162 = 167 and belowToolbar = 172.
			int h = y + rows * (TOOLBAR_CELL_SIZE + 2);
			int belowToolbar = y + h;
			toolbar.a(x, y, w, h);
			toolbar.da(cols);
			toolbar.vm();
			toolbar.else_(true);
	
			// locate workspace
			x += w + MARGIN;
			int rightOfToolbar = x;
			w = width - (x + MARGIN);
			// The bottom 40 + MARGIN pixels are left for the button and palette row.
			h = height - (40 + MARGIN);
			int belowWorkspace = y + h;
			workspace.a(x, y, w, h);
			
			if (autoFit)
			{
				workspace.if_(-15.0d, 15.0d);
				// With auto-fit the model range is -15..15 horizontally and the view is sized to
				// twice the visible area, then scrolled to its middle point (w, h).
				workspace.a(k.a((double) (2 * w)), k.a((double) (2 * h)));
				workspace.new_(new matti.d.k(k.a(w), k.a(h)));
			}
	
			// locate control buttons below workspace
		
			catalog.a(workspace);
			
			x = MARGIN + 1;
			y = belowToolbar + MARGIN;
			w = BUTTON_SIZE;
			h = BUTTON_HEIGHT;
						
			// Delete, clone and flip fill the area under the toolbar. With two columns, delete
			// goes at top-left and clone to its right; the next button then moves down a row.
			if (deleteBtn)
			{
				deleteButton.a(x, y, w, h);
				// Any cols value other than 2, including 1, lays these buttons out in a horizontal
				// row.
				if (cols == 2)
				{
					y += h + MARGIN;		
				}
				else
				{
					x += w + MARGIN;
				}
				deleteButton.else_(true);
			} else {
				deleteButton.else_(false);
			}

			if (cloneBtn)
			{
				cloneButton.a(x, y, w, h);
				if (cols == 2 && x == MARGIN + 1)
				{
					x += w + MARGIN;	
				}
				else
				{
					y += h + MARGIN;		
				}
				cloneButton.else_(true);
			} else {
				cloneButton.else_(false);
			}

			if (flipBtn)
			{
				flipButton.a(x, y, w, h);
				flipButton.else_(true);
			} else {
				flipButton.else_(false);
			}
			
			// locate zoom, clear, ungroup
			
			if (clearBtn)
			{
				w = WIDE_BUTTON_WIDTH;
				// If the left-hand buttons left x inside the toolbar column, the horizontal row
				// restarts right of the toolbar and is centred vertically in the strip below the
				// workspace.
				if (x < rightOfToolbar)
				{
					x = rightOfToolbar;
					// y is not reset when x is already right of the toolbar, so clear, zoom and
					// ungroup keep whatever row they reached.
					y = belowWorkspace + (height - (belowWorkspace + h)) / 2;
				}
				clearButton.a(x, y, w, h);
				x += w + MARGIN;	
				clearButton.else_(true);
			} else {
				clearButton.else_(false);
			}

			if (zoomBtns)
			{
				zoomInButton.a(x, y, w, h);
				x += w + MARGIN;
				zoomOutButton.a(x, y, w, h);
				x += w + MARGIN;	
				zoomInButton.else_(true);
				zoomOutButton.else_(true);
			} else {
				zoomInButton.else_(false);
				zoomOutButton.else_(false);
			}

			if (ungroupBtn)
			{
				ungroupButton.a(x, y, w, h);
				x += w + MARGIN;
				ungroupButton.else_(true);
			} else {
				ungroupButton.else_(false);
			}

			// locate palette

			w = 270;
			h = PALETTE_HEIGHT;

			// The palette is centred vertically in the bottom strip and horizontally in the width
			// that remains, but never nearer than MARGIN to the last button.
			y = belowWorkspace + (height-(belowWorkspace+h)) / 2;
			int v = x + MARGIN;
			x = x + (width-(x + w)) / 2;
			if (x < v) x = v;
			
			palette.a(x,y, w, h);
			palette.vm();
			palette.else_(true);

			// enable
			workspace.else_(true);
			// This runs after the workspace is enabled.
			toolbar.O();

		} else {
			
			int w = width - 2 * MARGIN;
			int h = height - 2 * MARGIN;
			workspace.a(MARGIN, MARGIN, w, h);

			// The two branches auto-fit differently depending on hS(): centred with a doubled
			// view, or fixed at -15..15 with y_min -10 at the visible size.
			if (workspace.hS())
			{
				if (autoFit)
				{
					workspace.if_(-15.0d, 15.0d);
					workspace.a(k.a((double) (2 * w)), k.a((double) (2 * h)));
					workspace.new_(new matti.d.k(k.a(w), k.a(h)));
				}
			} else {
				if (autoFit)
				{
					workspace.a(-15.0d, 15.0d, -10.0d);
					workspace.a(w, h);
				}
			}
			workspace.else_(true);
		}
	}
	
	
	//
	// Create default catalog of basic shapes
	//
	private final void createDefaultCatalog()
	{
		matti.d.f[] pts;
		nlvm.basicshapeui.a shape;
			
		// triangle
	
		pts = new matti.d.f[3];
		// The shapes use unit edges, and 0.866 is about sqrt(3)/2, so the triangle, rhombus,
		// trapezoid and hexagon share edges and angles and tile together.
		pts[0] = new matti.d.f(0.0d, 0.0d);
		pts[1] = new matti.d.f(1.0d, 0.0d);
		pts[2] = new matti.d.f(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.a("triangle", new matti.d.d(pts), 0, i.W);
		catalog.a(shape);
		toolbar.if_(shape);
	
		// square
	
		pts = new matti.d.f[4];
		pts[0] = new matti.d.f(0.0d, 0.0d);
		pts[1] = new matti.d.f(1.0d, 0.0d);
		pts[2] = new matti.d.f(1.0d, 1.0d);
		pts[3] = new matti.d.f(0.0d, 1.0d);
		shape = new nlvm.basicshapeui.a("square", new matti.d.d(pts), 0, i.q);
		catalog.a(shape);
		toolbar.if_(shape);
	
		// rhombus (parallelogram)
	
		pts = new matti.d.f[4];
		pts[0] = new matti.d.f(0.0d, 0.0d);
		pts[1] = new matti.d.f(1.0d, 0.0d);
		pts[2] = new matti.d.f(1.5d, 0.866d);
		pts[3] = new matti.d.f(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.a("rhombus", new matti.d.d(pts), 0, new i(0x40, 0x97, 0xFF) );
		catalog.a(shape);
		toolbar.if_(shape);

		// diamond (rhombus)
	
		pts = new matti.d.f[4];
		pts[0] = new matti.d.f(0.0d, 0.0d);
		pts[1] = new matti.d.f(1.0d, 0.0d);
		pts[2] = new matti.d.f(1.866d, 0.5d);
		pts[3] = new matti.d.f(0.866d, 0.5d);
		shape = new nlvm.basicshapeui.a("diamond", new matti.d.d(pts), 0, new i(0xFF, 0xFF, 0xC8));
		catalog.a(shape);
		toolbar.if_(shape);
		

		// trapezoid

		pts = new matti.d.f[4];
		pts[0] = new matti.d.f(0.0d, 0.0d);
		pts[1] = new matti.d.f(2.0d, 0.0d);
		pts[2] = new matti.d.f(1.5d, 0.866d);
		pts[3] = new matti.d.f(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.a("trapezoid", new matti.d.d(pts), 0, i.S);
		catalog.a(shape);
		toolbar.if_(shape);


		// hexagon

		pts = new matti.d.f[6];
		pts[0] = new matti.d.f(0.0d, 0.0d);
		pts[1] = new matti.d.f(0.5d, -0.866d);
		pts[2] = new matti.d.f(1.5d, -0.866d);
		pts[3] = new matti.d.f(2.0d, 0.0d);
		pts[4] = new matti.d.f(1.5d, 0.866d);
		pts[5] = new matti.d.f(0.5d, 0.866d);
		shape = new nlvm.basicshapeui.a("hexagon", new matti.d.d(pts), 0, i.aW);
		catalog.a(shape);
		toolbar.if_(shape);
	}
	
	public void new_()
	{
		// in case applet is used directly, create default
		// catalog
		if (toolbar.vo() == 0)
		{
			createDefaultCatalog();
		}

		layoutComponents();
		
		// Randomising runs after layout so shapes are scattered over the workspace's final bounds.
		if (randomizePlacement)
		{
			((g)workspace).hN();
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

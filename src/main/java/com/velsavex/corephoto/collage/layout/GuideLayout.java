/*
 * Splits a unit square into cells bounded by movable GridLines; subclass constructors create the
 * lines, link them, and fill segments and cells. A drag starts with containsPoint, which picks the
 * first segment under the point and records its position. applyTouch then moves that line by the
 * gesture translation scaled by the display size, so setDisplaySize and containsPoint must come
 * first. Cell rectangles are read from the current line positions on every call, so getBounds,
 * partIndexAt and the icon follow moved lines. The selection state and the bounds field are shared
 * between calls.
 */
package com.velsavex.corephoto.collage.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.velsavex.corephoto.curve.shape.CurveAdjuster;
import com.velsavex.corephoto.overlay.gl.Overlay;
import com.velsavex.corephoto.render.touch.TouchDispatcher.TransformOutput;

public abstract class GuideLayout extends Overlay implements CurveAdjuster{
    /**
     * Shared fixed end lines at 0 and 1 for segments that run to the frame. They serve both
     * orientations, and because they are not in segments they are neither hit-tested nor
     * re-thickened.
     */
    protected static final GridLine ZERO = new GridLine(0,true);
    protected static final GridLine ONE = new GridLine(1f,true);
    /**
     * Sized by noOfParts; each subclass fills every slot, and getBounds indexes it without a range
     * check.
     */
    protected Cell[] cells;
    /**
     * Subclasses must fill this array before any touch or stroke call, since containsPoint and
     * setStrokeWidth iterate it without a null check.
     */
    protected GridLine[] segments;//for move++++++++++++
    /**
     * Each getter replaces this with a new RectF, so a rect returned earlier is not altered by
     * later calls.
     */
    protected RectF bounds;
    /**
     * Unit-square thickness given to every segment by setStrokeWidth; getIcon swaps it
     * temporarily.
     */
    protected float borderWidth = 0.01f;
    /**
     * Cached icon, built once by getIcon and reused afterwards, so later line moves do not show in
     * it.
     */
    private Bitmap bitmap;
    private int bitmapSize;
    public GuideLayout(int noOfParts){
		super("",-1,-1);
        cells = new Cell[noOfParts];
        bounds=new RectF();
        bitmapSize = 120;
	}
	@Override
	public void unload() {		
	}
    /**
     * Line picked by the last containsPoint, or null after a miss, in which case applyTouch moves
     * nothing.
     */
    private GridLine selected;
    /**
     * Position at pick time; applyTouch offsets from this rather than from the current position.
     */
    private float selectedPosition;

	@Override
	public synchronized boolean containsPoint(float scrnX, float scrnY) {
        boolean handled = false;
        // Cleared before the scan so a miss drops the previous selection.
        selected=null;
        // The first hit in array order wins, so segment order sets the priority where lines
        // overlap.
        for(GridLine c:segments){
            if(c.contains(scrnX,scrnY)){
                selected=c;
                selectedPosition=selected.position;
                handled = true;
                break;
            }
        }
        return handled;
	}
	
	@Override
	public synchronized boolean applyTouch(TransformOutput newImgPosAndScale, int mUIMode, int numOfTouchPoints) {
        if(selected!=null){
            // If the pick position is 0.5, a translateX of 108 on a 1080-wide display gives 0.6
            // for the first argument. A translateY of 192 on a 1920-high display gives 0.4 for the
            // second, the y sign being inverted.
            selected.moveTo(selectedPosition+newImgPosAndScale.getTranslateX()/displayWidth,selectedPosition-newImgPosAndScale.getTranslateY()/displayHeight);
        }
		// Returns true whether or not a line was selected.
		return true;
	}
	@Override
	public synchronized RectF getBounds(int index) {
		Cell part = cells[index];
        bounds=new RectF();
		bounds.left=part.left.position+part.left.getThickness();
		bounds.top=part.top.position+part.top.getThickness();
		// Right and bottom hold width and height, not edges: with lines at 0.333 and 0.666 of
		// thickness 0.01, left is 0.343 and right is 0.666-0.343-0.01 = 0.313.
		bounds.right=part.right.position-bounds.left-part.right.getThickness();
		bounds.bottom=part.bottom.position-bounds.top-part.bottom.getThickness();
		return bounds;
	}

    /**
     * The start and end lines are the perpendicular lines at which this segment ends.
     */
    protected void setNeighbors(GridLine segment, GridLine start, GridLine end){
        segment.lowerNeighbor = start;
        segment.upperNeighbor = end;
    }
    /**
     * These are the parallel lines closing the cells on the segment's low side.
     */
    protected void setLowerLines(GridLine segment, GridLine... fronts){
        segment.lowerLines = fronts;
    }
    /**
     * These are the parallel lines closing the cells on the segment's high side.
     */
    protected void setUpperLines(GridLine segment, GridLine... backs){
        segment.upperLines = backs;
    }
    protected void copySegments(GridLine[] segments, GridLine... segs) {
        // Copies exactly segments.length entries, so segs must have at least that many or the loop
        // throws, and any extras are dropped.
        for(int i=0;i<segments.length;i++){
            segments[i]=segs[i];
        }
    }

    /**
     * Raw line positions without thickness, used for hit-testing cells.
     */
    private RectF getPartRect(int index) {
        Cell part = cells[index];
        bounds=new RectF();
        bounds.left=part.left.position;
        bounds.top=part.top.position;
        bounds.right=part.right.position;
        bounds.bottom=part.bottom.position;
        return bounds;
    }
    @Override
	public int getCount() {
		return cells.length;
	}
	
	public int partIndexAt(float x, float y) {
		int idx = -1;
		// layout coordinates run bottom-up
		y = 1f-y;
		// There is no break, so the last matching cell wins. With strict comparisons, a point
		// exactly on a line returns -1. A cell spanning x 0.333–0.666 and y 0–1 catches x 0.5, y
		// 0.8 once y becomes 0.2.
		for(int i=0;i<cells.length;i++){
			RectF rect = getPartRect(i);
			if(rect.left<x&& rect.right>x){
				if(rect.top<y&&rect.bottom>y){							
					idx=i;
				}
			}
		}
		return idx;
	}
	public void reset() {		
	}

	/**
	 * The view draws each cell's image itself, so the layout has nothing to draw.
	 */
	@Override
	public void draw() {
	}
	@Override
	public void setDisplaySize(int displayWidth, int displayHeight) {		
		// applyTouch divides the drag by these values, so they must be set before touches arrive.
		this.displayWidth=displayWidth;
		this.displayHeight=displayHeight;
	}
	@Override
    public void setStrokeWidth(float bw) {
        borderWidth = bw;
        // Only segments change; ZERO and ONE keep their thickness.
        for(GridLine c:segments){
            c.setThickness(bw);
        }
    }

    @Override
	public void setSelectedIndex(int index) {		
	}

	@Override
	public String getTitle() {
		// Callers get null here and from the subtitle and caption getters.
		return null;
	}

	@Override
	public String getSubtitle() {
		return null;
	}

	@Override
	public String getCaption() {
		return null;
	}

	@Override
	public String[] getOptions() {
		return new String[]{};
	}

    @Override
    public Bitmap getIcon() {
        if(bitmap==null) {
            // Draws with a 0.04 stroke so the gaps show at 120 pixels, then restores the previous
            // width on every line.
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            float backupBw = borderWidth;
            borderWidth = 0.04f;
            setStrokeWidth(borderWidth);
            drawSegments(canvas,bitmapSize,bitmapSize);
            borderWidth = backupBw;
            setStrokeWidth(borderWidth);
            Matrix matrix = new Matrix();
            // The drawing is flipped vertically before caching.
            matrix.preScale(1,-1);
            Bitmap upSideDown = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
            // The source is recycled only when createBitmap returned a different bitmap.
            if(bitmap!=upSideDown){
                bitmap.recycle();
            }
            bitmap = upSideDown;
        }
        return bitmap;
    }
    private void drawSegments(Canvas canvas,int w,int h){
        Paint segPaint = new Paint();
        segPaint.setStyle(Paint.Style.FILL);
        // Fills the whole canvas first, so the gaps left by line thickness keep this fill colour
        // after the cells are painted over it.
        segPaint.setColor(-1);
        canvas.drawPaint(segPaint);
        segPaint.setColor(0xff313131);
        for(Cell part:cells){
            RectF r = getCellBounds(part);
            // Unit positions are scaled and truncated: 0.373 × 120 = 44.76 becomes 44.
            int x = (int)(r.left*w);
            int y = (int)(r.top*h);
            int width = (int)(r.right*w);
            int height = (int)(r.bottom*h);
            canvas.drawRect(x,y,width ,height ,segPaint);
        }

    }
    /**
     * Unlike getBounds, right and bottom here are edges, each moved inward by its line's
     * thickness.
     */
    private RectF getCellBounds(Cell part) {
        bounds=new RectF();
        bounds.left=part.left.position+part.left.getThickness();
        bounds.top=part.top.position+part.top.getThickness();
        bounds.right=part.right.position-part.right.getThickness();
        bounds.bottom=part.bottom.position-part.bottom.getThickness();
        return bounds;
    }

    @Override
    public String getHint() {
        // Returns a fixed GLSL fragment that branches on splitMode; it does not depend on the
        // layout.
        return "if(splitMode<0){\n"+
                "\t\ttexel = texture2D(inputImageTextureSplit, textureCoordinate).rgb;\n"+
                "}else if(splitMode==0){\n"+
                "\t//render camera\n"+
                "}else{\n"+
                "\ttexel=texel*0.4+ vec3(0.6,0.6,0.6);\n"+
                "}\n";
    }

    @Override
    public int getType() {
        return 0;
    }
}

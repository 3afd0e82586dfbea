/*
 * Base for shapes that split a canvas into numbered regions, each held as a Path built from
 * coordinates given as fractions of canvas width and height. Subclasses override setSize to call
 * super first, which stores the size, and then rebuild paths with the create helpers, so setSize
 * must run before draw, getIcon or getBounds. draw paints a mask whose alpha channel tells regions
 * apart, drawWithAlpha outlines one region, and getIcon renders a cached opaque preview by
 * rebuilding paths at icon size and back. All drawing reuses one Paint, so each step sets the
 * style, width and alpha it needs.
 */
package com.velsavex.corephoto.shapes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;

public abstract class AbstractCurve implements ShapeCallback {

	/**
	 * Value last passed to setMode and returned as is by getCount; it is not derived from paths.
	 */
	private int count;
	protected Paint paint;
	/**
	 * One Path per region in pixel coordinates; null until the first setSize.
	 */
	protected Path[] paths;
	/**
	 * Alpha for the background, separator strokes and border in draw; setSize resets it to 0.
	 */
	protected int alpha = 0;
	protected int canvasWidth;
	protected int canvasHeight;
	protected int iconSize;
	/**
	 * Stroke width as a fraction of canvas width; draw multiplies it by canvasWidth, e.g. 0.01 on
	 * a 1080-wide canvas gives 10.8 px.
	 */
	protected float strokeWidth;

	private boolean dirty;
	private int selectedIndex;
	private Bitmap cachedIcon;

	public AbstractCurve() {
		paint = new Paint();
		// SRC replaces destination pixels, alpha included, so each fill writes its own alpha value
		// instead of blending with what lies beneath.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		// Edge length in pixels of the square preview built by getIcon.
		iconSize = 120;
	}

	@Override
	public void setMode(int mode) {
		count = mode;
	}

	@Override
	public void setSize(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		// Also resets alpha and dirty on every size change; subclasses rebuild paths after this
		// call.
		alpha = 0;
		dirty = false;
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		// Background first: with SRC and alpha 0 (what setSize leaves) the whole canvas is written
		// transparent before regions go on top.
		paint.setAlpha(alpha);
		canvas.drawPaint(paint);

		for (int i = 1; i <= paths.length; i++) {
			paint.setStyle(Paint.Style.FILL);
			// Region i is filled with alpha i, so paths[0] gets 1, paths[1] gets 2 and so on,
			// letting the alpha channel alone identify each region; the stroke at alpha then
			// separates neighbours.
			paint.setAlpha(1 * i);
			canvas.drawPath(paths[i - 1], paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(strokeWidth * canvasWidth);
			paint.setAlpha(alpha);
			canvas.drawPath(paths[i - 1], paint);
		}

		paint.setAlpha(alpha);
		// When paths is non-empty the style is still STROKE from the last loop pass, so the
		// rectangle is an outline; the width is doubled because half of a centred stroke falls
		// outside the canvas, leaving the same visible width as the inner separators.
		paint.setStrokeWidth(strokeWidth*2 * canvasWidth);

		canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);
	}

	@Override
	public void drawWithAlpha(Canvas canvas, int index) {
		// Outlines one region with a fixed 15-pixel stroke at alpha 10, not scaled by strokeWidth;
		// index must be a valid position in paths.
		Path path = paths[index];

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(15);
		paint.setAlpha(10);
		canvas.drawPath(path, paint);
	}

	@Override
	public void setStrokeWidth(float strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	@Override
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public String getTitle() {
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
	public String getHint() {
		return null;
	}

	@Override
	public String[] getOptions() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	// Renders the shapes once into a small cached preview, restoring the current size afterwards
	@Override
	public Bitmap getIcon() {
		// Built only once; later size changes do not refresh the cached preview.
		if (cachedIcon == null) {
			// RGB_565 has no alpha channel, so the preview uses colours instead of the alpha codes
			// draw relies on: white background, dark fill, white separators and border.
			cachedIcon = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(cachedIcon);

			int orgWidth = canvasWidth;
			int orgHeight = canvasHeight;
			int tempWidth = iconSize;
			int tempHeight = iconSize;
			float orgStrokeWidth = strokeWidth;

			// In subclasses this rebuilds paths at icon size; the fixed 0.02 stroke gives 2.4 px
			// on a 120-pixel icon.
			setSize(tempWidth, tempHeight);
			strokeWidth = 0.02f;

			paint.setStyle(Paint.Style.FILL);
			// setColor also makes the paint opaque; draw later changes only alpha, so the white
			// RGB left here carries into it.
			paint.setColor(0xFFFFFFFF);
			canvas.drawPaint(paint);

			for (int i = 1; i <= paths.length; i++) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFF313131);
				canvas.drawPath(paths[i - 1], paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(strokeWidth * canvasWidth);
				paint.setColor(0xFFFFFFFF);
				canvas.drawPath(paths[i - 1], paint);
			}

			paint.setColor(0xFFFFFFFF);
			paint.setStrokeWidth(strokeWidth*2 * canvasWidth);

			canvas.drawRect(0, 0, canvasWidth, canvasHeight, paint);

			// Rebuilds paths at the saved size so callers see the same geometry as before; this
			// call also leaves alpha at 0.
			setSize(orgWidth, orgHeight);
			strokeWidth = orgStrokeWidth;
		}

		return cachedIcon;
	}

	/**
	 * Axis-aligned rectangle at (xf, yf) whose side f applies to both width and height, so it is
	 * square only on a square canvas, e.g. f 0.5 on 200x100 gives 100x50 px.
	 */
	protected Path createQuad(float xf, float yf, float f) {
		Path path = new Path();
		path.moveTo(xf * canvasWidth, yf * canvasHeight);
		path.lineTo((xf + f) * canvasWidth, yf * canvasHeight);
		path.lineTo((xf + f) * canvasWidth, (yf + f) * canvasHeight);
		path.lineTo(xf * canvasWidth, (yf + f) * canvasHeight);
		path.close();
		return path;
	}

	protected Path createCircle(float xf, float yf, float rf) {
		Path path = new Path();
		// Radius scales by width only, so the circle stays round while its centre follows both
		// axes.
		path.addCircle(xf * canvasWidth, yf * canvasHeight, rf * canvasWidth, Path.Direction.CW);
		return path;
	}

	/**
	 * Star with numOfPt tips at radius rf and notches at radius ratio, both scaled by width; ratio
	 * is an absolute fraction, not a share of rf. The first tip points along +x, and with y
	 * growing downward the path runs clockwise on screen.
	 */
	protected Path createStar(float xf, float yf, float rf, float ratio, int numOfPt) {
		Path path = new Path();

		float dx = xf * canvasWidth;
		float dy = yf * canvasHeight;
		float r0 = rf * canvasWidth;    // outer radius
		float r1 = ratio * canvasWidth;    // inner radius

		// Angle between tips; for 8 tips it is 45 degrees, with notches halfway at 22.5, 67.5 and
		// so on, giving 2*numOfPt vertices.
		double peak = 2 * Math.PI / numOfPt;

		path.moveTo((float) (dx + r0 * Math.cos(0.0)), (float) (dy + r0 * Math.sin(0.0)));
		path.lineTo((float) (dx + r1 * Math.cos(0.0 + peak / 2)), (float) (dy + r1 * Math.sin(0.0 + peak / 2)));

		for (int i = 1; i < numOfPt; i++) {
			path.lineTo((float) (dx + r0 * Math.cos(i * peak)), (float) (dy + r0 * Math.sin(i * peak)));
			path.lineTo((float) (dx + r1 * Math.cos(i * peak + peak / 2)), (float) (dy + r1 * Math.sin(i * peak + peak / 2)));
		}
		path.close();
		return path;
	}

	protected Path createTriangle(float xf, float yf, float rf) {
		// Six vertices, each at distance rf from the centre since sqrt(w*w + h*h) = rf, pointed at
		// top and bottom; in fractional units the shape stretches with the canvas aspect. rf 0.3
		// gives w about 0.26 and h 0.15.
		float width = (float) (Math.sqrt(3.0) * rf / 2);
		float height = rf / 2;
		float[] xs = {xf - width, xf, xf + width, xf + width, xf, xf - width};
		float[] ys = {yf - height, yf - 2 * height, yf - height, yf + height, yf + 2 * height, yf + height};
		return createPolygon(xs, ys);
	}

	/**
	 * xs drives the vertex count, so xs needs at least one entry and ys at least as many; close
	 * adds the edge back to the first point.
	 */
	protected Path createPolygon(float[] xs, float[] ys) {
		Path path = new Path();
		path.moveTo(xs[0] * canvasWidth, ys[0] * canvasHeight);

		int length = xs.length;
		for (int i = 1; i < length; i++) {
			path.lineTo(xs[i] * canvasWidth, ys[i] * canvasHeight);
		}

		path.close();

		return path;
	}

	/**
	 * Straight edges through all points except the last, then a cubic curve to the last point with
	 * ctxs/ctys entries 0 and 1 as control points; close joins it back with a straight edge.
	 */
	protected Path createCurvedPolygon(float[] xs, float[] ys, float[] ctxs, float[] ctys) {
		Path path = new Path();
		path.moveTo(xs[0] * canvasWidth, ys[0] * canvasHeight);

		int length = xs.length;
		for (int i = 1; i < length - 1; i++) {
			path.lineTo(xs[i] * canvasWidth, ys[i] * canvasHeight);
		}

		path.cubicTo(ctxs[0] * canvasWidth, ctys[0] * canvasHeight, ctxs[1] * canvasWidth, ctys[1] * canvasHeight,
				xs[length - 1] * canvasWidth, ys[length - 1] * canvasHeight);

		path.close();

		return path;
	}

	@Override
	public RectF getBounds(int index) {
		RectF rectF = new RectF();
		// Uses the fast bounds over control points, then clamps to the canvas; a circle centred at
		// (0,0) with radius half the width yields left 0 and right half the width.
		paths[index].computeBounds(rectF, false);

		if (rectF.left < 0) {
			rectF.left = 0;
		}

		if (rectF.right > canvasWidth) {
			rectF.right = canvasWidth;
		}

		if (rectF.top < 0) {
			rectF.top = 0;
		}

		if (rectF.bottom > canvasHeight) {
			rectF.bottom = canvasHeight;
		}

		return rectF;
	}

	@Override
	public int getCount() {
		// Logs the class name when paths is still null, meaning setSize has not run; the returned
		// count is unaffected.
		if (paths == null) {
			Log.d("AbstractCurve", "Class:" + this.getClass().getName());
		}
		return count;
	}
}

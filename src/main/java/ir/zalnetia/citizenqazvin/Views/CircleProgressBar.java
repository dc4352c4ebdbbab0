/*
 * Custom View that draws a circular progress ring: a full background circle, then a progress arc
 * from the top sweeping clockwise in proportion to drawUpto over maxValue, then optional centered
 * text made of prefix, text and suffix. XML attributes are read once in initPaints into three
 * Paint objects. Each setter updates the matching Paint or field and calls invalidate so onDraw
 * repaints. onMeasure forces a square size, and onSizeChanged derives the radius that onDraw uses
 * to lay out the arcs.
 */
package ir.zalnetia.citizenqazvin.Views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import ir.zalnetia.citizenqazvin.R;

public class CircleProgressBar extends View {


    /**
     * A single rectangle is reused and reset in every onDraw instead of allocating one per frame.
     */
    private RectF mArcBounds = new RectF();
    private Paint progressBarPaint;
    private Paint bacgroundPaint;
    private Paint textPaint;
    /**
     * Half of the smaller view side, set in onSizeChanged; it stays 0 until the first layout.
     */
    private float mRadius;
    /**
     * Progress in the same units as maxValue; it is not clamped, so values above maxValue sweep
     * more than a full circle.
     */
    float drawUpto = 0;
    private int progressColor;
    private int backgroundColor;
    private int progressTextColor = Color.BLACK;
    private float textSize = 18f;
    private float maxValue;
    private float strokeWidthDimension;
    private float backgroundWidth;
    private boolean roundedCorners;
    private String text = "";
    private String suffix = "";
    private String prefix = "";

    /**
     * Kept so initPaints can pass it to obtainStyledAttributes as the default style attribute.
     */
    int defStyleAttr;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints(context, attrs);
    }

    public CircleProgressBar(Context context) {
        super(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Assigned before initPaints because initPaints reads it.
        defStyleAttr = defStyle;
        initPaints(context, attrs);
    }

    private void initPaints(Context context, AttributeSet attrs) {

        //Initialize the paint for circle progress bar and get on initialize attrs
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);
        progressColor = typedArray.getColor(R.styleable.CircleProgressBar_cpb_progressColor, Color.BLUE);
        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_cpb_backgroundColor, Color.GRAY);
        // Stroke widths are read as plain floats and later multiplied by screen density, so 10 at
        // density 2.0 gives a 20 px stroke.
        strokeWidthDimension = typedArray.getFloat(R.styleable.CircleProgressBar_cpb_strokeWidth, 10.0f);
        backgroundWidth = typedArray.getFloat(R.styleable.CircleProgressBar_cpb_backgroundWidth, 10.0f);
        roundedCorners = typedArray.getBoolean(R.styleable.CircleProgressBar_cpb_roundedCorners, false);
        maxValue = typedArray.getFloat(R.styleable.CircleProgressBar_cpb_maxValue, 100f);
        progressTextColor = typedArray.getColor(R.styleable.CircleProgressBar_cpb_progressTextColor, Color.BLACK);
        // getDimension already returns pixels, and the 18f fallback is used as raw pixels with no
        // density scaling.
        textSize = typedArray.getDimension(R.styleable.CircleProgressBar_cpb_textSize, 18f);
        // getString returns null when an attribute is absent; onDraw turns a null prefix or suffix
        // into "", while a null text hides the label.
        suffix = typedArray.getString(R.styleable.CircleProgressBar_cpb_suffix);
        prefix = typedArray.getString(R.styleable.CircleProgressBar_cpb_prefix);
        text = typedArray.getString(R.styleable.CircleProgressBar_cpb_progressText);
        //Now initialize the progress bar paint
        progressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //Set the style of paint
        progressBarPaint.setStyle(Paint.Style.FILL);
        //Set the color of paint
        progressBarPaint.setColor(progressColor);
        //Set the style to stroke
        progressBarPaint.setStyle(Paint.Style.STROKE);
        //Set the stroke width
        progressBarPaint.setStrokeWidth(strokeWidthDimension * getResources().getDisplayMetrics().density);
        //Check flag and set the progress stroke corner
        if (roundedCorners) {
            progressBarPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            progressBarPaint.setStrokeCap(Paint.Cap.BUTT);
        }
        //Drop the alpha channel from the color
        String progressColorStr = String.format("#%06X", 0xFFFFFF & progressColor);
        // Masking keeps only RGB, so 0x80FF0000 becomes "#FF0000" and parses to opaque red; any
        // transparency set in XML is lost.
        progressBarPaint.setColor(Color.parseColor(progressColorStr));

        //Now similarly initialize the background paint
        bacgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //Set the style of paint
        bacgroundPaint.setStyle(Paint.Style.FILL);
        //Set the color of paint
        bacgroundPaint.setColor(backgroundColor);
        //Set the style to stroke
        bacgroundPaint.setStyle(Paint.Style.STROKE);
        bacgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        bacgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
        //Drop the alpha channel from the color
        String backgroundColorStr = String.format("#%06X", 0xFFFFFF & backgroundColor);
        bacgroundPaint.setColor(Color.parseColor(backgroundColorStr));
        // Recycled only after every attribute is read; the TypedArray must not be used after this
        // call.
        typedArray.recycle();

        textPaint = new TextPaint();
        //Set the text color
        textPaint.setColor(progressTextColor);
        // The text color is made opaque the same way, for example 0x40000000 becomes "#000000".
        String progressTextColorStr = String.format("#%06X", 0xFFFFFF & progressTextColor);
        textPaint.setColor(Color.parseColor(progressTextColorStr));
        // set the text size
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Uses the smaller side, so a 300x200 view gets radius 100.
        mRadius = Math.min(newWidth, newHeight) / 2.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec sizes whatever their mode and squares the view to the smaller one, so
        // 400x300 becomes 300x300.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int minDimension = Math.min(width, height);
        setMeasuredDimension(minDimension, minDimension);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc bounds are inset by a third of the radius on every side, so the stroke, which is
        // centered on those bounds, stays inside the view while its half-width is below mRadius/3.
        // For radius 150 the bounds run from 50 to 250. The progress arc starts at 270 degrees,
        // the top, and sweeps drawUpto/maxValue of 360, so 25 of 100 sweeps 90 degrees, from the
        // top to the right.
        float borderWidth = mRadius / 3;
        //set coords of circle
        mArcBounds.set(borderWidth, borderWidth, mRadius * 2 - borderWidth, mRadius * 2 - borderWidth);
        //Now draw the background of progress bar using bacgroundPaint
        canvas.drawArc(mArcBounds, 0, 360, false, bacgroundPaint);
        //Now draw the progress on background of progress bar using progressBarPaint
        canvas.drawArc(mArcBounds, 270, (drawUpto / getMaxValue()) * 360, false, progressBarPaint);

        // Null prefix and suffix are replaced in place, because Java string concatenation would
        // otherwise insert the word "null".
        if (TextUtils.isEmpty(suffix))
            suffix = "";
        if (TextUtils.isEmpty(prefix))
            prefix = "";

        String textWithDimen = prefix + text + suffix;
        // Nothing is drawn when text is null or empty, even if a prefix or suffix is set.
        if (!TextUtils.isEmpty(text)) {
            // ascent is negative, so the sum is the negative distance from the glyph center to the
            // baseline. Subtracting half of it moves the baseline down so the text is vertically
            // centered; getWidth stands in for the height because onMeasure keeps the view square.
            float textHeight = textPaint.descent() + textPaint.ascent();
            canvas.drawText(textWithDimen, (getWidth() - textPaint.measureText(textWithDimen)) / 2.0f,
                    (getWidth() - textHeight) / 2.0f, textPaint);

        }

    }

    //Setter and getter for progress
    public void setProgress(float val) {
        // No clamping is done; invalidate schedules a redraw with the new sweep.
        this.drawUpto = val;
        invalidate();
    }

    public float getProgress() {
        return drawUpto;
    }

    /**
     * For example, 30 of 60 gives 50; with a maxValue of 0 the float division gives Infinity or
     * NaN.
     */
    public float getProgressPercentage() {
        return (drawUpto / getMaxValue()) * 100;
    }

    /**
     * Unlike the attribute path, the alpha of color is kept here.
     */
    public void setProgressColor(int color) {
        this.progressColor = color;
        //Set the color of paint
        progressBarPaint.setColor(color);
        invalidate();
    }

    /**
     * Only the paint changes; Color.parseColor throws IllegalArgumentException for strings it
     * cannot parse.
     */
    public void setProgressColor(String colorHexString) {
        progressBarPaint.setColor(Color.parseColor(colorHexString));
        invalidate();
    }

    /**
     * Overrides View.setBackgroundColor, so this recolors the ring's track instead of the view's
     * own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        bacgroundPaint.setColor(color);
        invalidate();
    }

    public void setBackgroundColor(String colorHexString) {
        bacgroundPaint.setColor(Color.parseColor(colorHexString));
        invalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Changing the maximum rescales the current sweep without changing drawUpto.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setStrokeWidthDimension(float strokeWidthDimension) {
        this.strokeWidthDimension = strokeWidthDimension;
        // Only the progress stroke changes; the background ring keeps its own width, set through
        // setBackgroundWidth.
        progressBarPaint.setStrokeWidth(strokeWidthDimension * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public float getStrokeWidthDimension() {
        return strokeWidthDimension;
    }


    public void setBackgroundWidth(float backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
        bacgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public float getBackgroundWidth() {
        return backgroundWidth;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        this.progressTextColor = color;
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(String colorHexString) {
        // parseColor accepts "#RRGGBB" or "#AARRGGBB", and the stored color follows the paint so
        // getTextColor stays in sync.
        this.progressTextColor = Color.parseColor(colorHexString);
        textPaint.setColor(progressTextColor);
        invalidate();
    }

    public int getTextColor() {
        return this.progressTextColor;
    }

    public void setSuffix(String suffix) {
        // Passing null is allowed, because onDraw swaps it for "".
        this.suffix = suffix;
        invalidate();
    }

    public String getSuffix() {
        return this.suffix;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
        invalidate();
    }

}

package com.ixnelix.panoweaver;

import com.ixnelix.imageview.PanoramaRenderer;
import com.ixnelix.imageview.PanoramaRenderer2;
import com.ixnelix.imageview.RenderEngine;
import com.ixnelix.viewer.PanoramaConfig;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * The panorama viewer of PreviewDialog. A render engine of the imageview package warps the
 * panorama into the view (PanoramaConfig mode 3 the cylindrical one, any other mode the
 * spherical one); the RenderThread applies the queued view changes and the drag or play motion
 * frame by frame and lets the engine redraw, and the engine's image repaints this canvas as it
 * is delivered.
 */
public class PanoView extends Canvas
{
    // one key press or toolbar step: 5 degrees of turn, tilt or field of view
    private static final double STEP = 5 * RenderEngine.DEG_TO_RAD;
    // the turn of the playback, in radians per second
    private static final double PLAY_SPEED = 10 * RenderEngine.DEG_TO_RAD;

    private volatile PanoramaConfig params = new PanoramaConfig();
    private volatile RenderEngine engine = null;
    private final RenderThread thread;
    private boolean playing = false;
    private int viewWidth;
    private int viewHeight;

    public PanoView()
    {
        addKeyListener(new ArrowKeyPanListener(this));
        CursorDragHandler dragHandler = new CursorDragHandler(this);
        addMouseListener(dragHandler);
        addMouseMotionListener(dragHandler);
        thread = new RenderThread(this);
        thread.start();
    }

    /**
     * Shows a panorama: params.startIndex and endIndex give the width and height of the pixels.
     */
    public void setPanoramaData(PanoramaConfig params, int[] pixels)
    {
        RenderEngine renderer = params.mode == PanoramaConfig.MODE_THREE ? (RenderEngine) new PanoramaRenderer() : new PanoramaRenderer2();
        renderer.setPixels(params, pixels, this);
        viewWidth = viewHeight = 0;
        this.params = params;
        engine = renderer;
    }

    public void release()
    {
        thread.begin();
        if (engine != null)
            engine.start();
        engine = null;
    }

    public void paint(Graphics g)
    {
        Image image = engine == null ? null : engine.getImage();
        if (image == null)
            g.clearRect(0, 0, getWidth(), getHeight());
        else
            g.drawImage(image, 0, 0, this);
    }

    public void update(Graphics g)
    {
        paint(g);
    }

    // the view, kept by the engine: turn, tilt and field of view

    public double getYaw()
    {
        return engine == null ? 0 : engine.getYaw();
    }

    public void setYaw(double yaw)
    {
        if (engine != null)
            engine.setYaw(yaw);
    }

    public double getPitch()
    {
        return engine == null ? 0 : engine.getPitch();
    }

    public void setPitch(double pitch)
    {
        if (engine != null)
            engine.setPitch(pitch);
    }

    public double getZoom()
    {
        return engine == null ? 0 : engine.getFov();
    }

    public void setZoom(double fov)
    {
        if (engine != null)
            engine.setFov(fov);
    }

    /**
     * Redraws what changed since the last frame, with the given filter; a new view size first
     * resizes the engine. Returns 1 if it drew.
     */
    public int getStep(int filter)
    {
        RenderEngine renderer = engine;
        if (renderer == null || getWidth() <= 0 || getHeight() <= 0)
            return 0;
        if (getWidth() != viewWidth || getHeight() != viewHeight)
        {
            viewWidth = getWidth();
            viewHeight = getHeight();
            renderer.setSize(viewWidth, viewHeight);
        }
        return renderer.getOption(filter);
    }

    /**
     * Redraws the whole view once more with the given filter.
     */
    public void setFlag(int filter)
    {
        if (engine != null)
            engine.setOption(filter);
    }

    // the toolbar's and the popup's actions

    public void performFirst()
    {
        setZoom(this, getZoom() - STEP);
    }

    public void performSecond()
    {
        setZoom(this, getZoom() + STEP);
    }

    public void performThird()
    {
        setYaw(this, getYaw() - STEP);
    }

    public void performFourth()
    {
        setYaw(this, getYaw() + STEP);
    }

    public void performFifth()
    {
        setPitch(this, getPitch() + STEP);
    }

    public void performSixth()
    {
        setPitch(this, getPitch() - STEP);
    }

    public void performSeventh()
    {
        togglePlayback();
    }

    public void setViewValues(double yaw, double pitch, double fov)
    {
        thread.post(new ViewSetter(this, yaw, pitch, fov));
    }

    /**
     * Starts or stops turning the view on its own.
     */
    public void togglePlayback()
    {
        playing = !playing;
        if (playing)
        {
            thread.setVelocity(PLAY_SPEED, 0, 0);
            thread.startAnimation();
        }
        else
            thread.awaitIdle();
    }

    // changes queued for the render thread, which applies them before its next frame

    static void setYaw(PanoView view, double yaw)
    {
        view.thread.post(new PanXSetter(view, yaw));
    }

    static void setPitch(PanoView view, double pitch)
    {
        view.thread.post(new PanYSetter(view, pitch));
    }

    static void setZoom(PanoView view, double fov)
    {
        view.thread.post(new ZoomSetter(view, fov));
    }

    static PanoView getViewState(PanoView view)
    {
        return view;
    }

    static PanoramaConfig getKeyState(PanoView view)
    {
        return view.params;
    }

    static int getMode(PanoView view)
    {
        return view.params.mode;
    }

    static RenderThread getNavigator(PanoView view)
    {
        return view.thread;
    }

    static RenderEngine getRenderTarget(PanoView view)
    {
        return view.engine;
    }

    static double getYawStep(PanoView view)
    {
        return STEP;
    }

    static double getPitchStep(PanoView view)
    {
        return STEP;
    }

    static double getZoomStep(PanoView view)
    {
        return STEP;
    }

    static double getHorizontalSpan(PanoView view)
    {
        return view.getZoom();
    }

    static double getVerticalSpan(PanoView view)
    {
        return view.getWidth() == 0 ? 0 : view.getZoom() * view.getHeight() / view.getWidth();
    }
}

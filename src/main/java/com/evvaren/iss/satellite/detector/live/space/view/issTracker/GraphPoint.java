package com.evvaren.iss.satellite.detector.live.space.view.issTracker;

/**
 * One plotted point of the ISS graph: x is the velocity, y the height.
 */
public class GraphPoint {
    private double x;
    private double y;

    public GraphPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * The setters change the point in place, so every holder of this object sees the new values.
     */
    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }
}

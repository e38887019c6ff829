/*
 * A float point with helpers for the midpoint, the distance and rotating one point about another.
 * The int constructor is the public one, and the private float one builds the results.
 */
package com.ixdetro.emoji.ugc;

/**
 * A point in the coordinates of the editing area (x to the right, y down).
 */
public class Point {
    public float x;
    public float y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Point getCenterPoint(Point a, Point b) {
        return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
    }

    /**
     * Turns p around center by degree, clockwise on screen as View.setRotation does.
     */
    public static Point getAnglePoint(Point center, Point p, float degree) {
        double r = Math.toRadians(degree);
        double dx = p.x - center.x;
        double dy = p.y - center.y;
        // Rotation with y pointing down: for center (0,0), p (10,0) and 90 degrees, cos is 0 and
        // sin is 1, giving (0,10), below the center.
        float x = (float) (center.x + dx * Math.cos(r) - dy * Math.sin(r));
        float y = (float) (center.y + dx * Math.sin(r) + dy * Math.cos(r));
        return new Point(x, y);
    }

    public static float getDistance(Point a, Point b) {
        float dx = a.x - b.x;
        float dy = a.y - b.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}

/*
 * Mutable holder for a width, a height and a start point, all public fields.
 */
package com.ixdetro.emoji.ugc;

public class Position {
    public int width;
    public int height;
    public Point startPoint;

    public Position(int width, int height, Point startPoint) {
        this.width = width;
        this.height = height;
        this.startPoint = startPoint;
    }
}

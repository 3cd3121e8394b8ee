/*
 * Turns a latitude and longitude into top and left pixels on a rotated map image: a linear map
 * into the kMapImgWidth by kMapImgHeight image, a rotation by kMapAngle degrees about its center,
 * then a shift into the smaller angled image, whose bounds isValid checks inclusively.
 */
package com.melverio.den.gamle.by.library;

public class Maplocation {

    public double top;
    public double left;

    public double latitude;
    public double longitude;

    static double kMapBottom=56.156932;
    static double kMapTop=56.161213;
    static double kMapLeft=10.188062;
    static double kMapRight=10.196638;

    static double kMapImgWidth=4489;
    static double kMapImgHeight=4024;

    static double kMapAngle=29.7;

    static double kMapAngleImgWidth=3744;
    static double kMapAngleImgHeight=2496;

    boolean isValid()
    {
        if (top<0)
            return false;
        if (top>kMapAngleImgHeight)
            return false;
        if (left<0)
            return false;
        if (left>kMapAngleImgWidth)
            return false;

        return true;
    }

    double distanceBetweenPoints(CGPoint a,CGPoint b) {
        double dx=b.x-a.x;
        double dy=b.y-a.y;
        return Math.sqrt(dx*dx+dy*dy);
    }

    // returns angle in degrees between pt1 and pt2
    double findAngle(CGPoint pt1, CGPoint pt2) {
        return 180-(Math.atan2(pt1.y-pt2.y, pt1.x-pt2.x)*57.29577951308232); // 180/pi
    }

    // calculates new location with angle
    void changeLocationWithAngle() {
        CGPoint center=new CGPoint(kMapImgWidth/2,kMapImgHeight/2);
        double x=left;
        double y=top;
        double distanceToCenter=distanceBetweenPoints(center,new CGPoint(x, y));
        double oldAngle=findAngle(center,new CGPoint(x, y));

        double newX=kMapImgWidth/2+distanceToCenter*Math.cos(((Math.PI)*(kMapAngle+oldAngle)/180));
        // findAngle gives 0 right of center and 90 above it, as on a y-up plane, so the sine term
        // is taken away from the center to return to downward image y.
        double newY=kMapImgHeight-(kMapImgHeight/2+distanceToCenter*Math.sin((Math.PI)*(kMapAngle+oldAngle)/180));

        left=newX;
        top=newY;
    }

    // shifts top and left so the point fits inside the occupied space of the angled image.
    void alignImageToAngledImage() {

        // Removes half the size difference, e.g. left 2244.5 and top 2012 at the image center
        // become 1872 and 1248, the center of the 3744 by 2496 angled image.
        top=top-(kMapImgHeight-kMapAngleImgHeight)/2;
        left=left-(kMapImgWidth-kMapAngleImgWidth)/2;

    }

    public void setPositionWithLatitude(double lat,double lng) {
        latitude=lat;
        longitude=lng;

        // Latitude kMapBottom gives top equal to the full height and kMapTop gives 0; longitude
        // kMapLeft gives left 0 and kMapRight the full width.
        double top=kMapImgHeight-(lat-kMapBottom)/(kMapTop-kMapBottom)*kMapImgHeight;
        double left=(lng-kMapLeft)/(kMapRight-kMapLeft)*kMapImgWidth;

        this.top=top;
        this.left=left;
        changeLocationWithAngle();
        alignImageToAngledImage();
    }
}

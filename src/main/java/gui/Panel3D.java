/*
 * Draws a projected 3D scene. Each repaint fills the panel white, applies the zoom and shift
 * transform, optionally draws a grid of dots, and then asks the ObjektGeber for every Sichtbar
 * object, which projects itself through the current Matrix3auf2. A mouse drag rotates the view:
 * the press saves the matrix, a motion listener is attached only for the duration of the drag, and
 * each drag event recomputes the view from the saved matrix and the total offset since the press.
 * A double-click replaces the matrix with a new Matrix3auf2.
 */
package gui;

import geom.Matrix3auf2;
import geom.Sichtbar;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.util.Enumeration;

import javax.swing.JPanel;

public class Panel3D extends JPanel implements MouseListener,MouseMotionListener {
    
    /**
     * Starts as the identity; setView replaces it with a uniform scale and a shift.
     */
    AffineTransform trans = new AffineTransform(1,0,0,1,0,0);
    
    ObjektGeber<Sichtbar> sichtbargeber;
    
    /**
     * Starts as the shared STANDARD instance; mousePressed keeps it as merk and drags work on a
     * clone.
     */
    Matrix3auf2 matrix = Matrix3auf2.STANDARD;
    
    /**
     * Per axis, indexed 0 to 2: start value, spacing and dot count. With max 5, spacing 1 and
     * count 6, the coordinates are 5,4,3,2,1,0.
     */
    double[] gridmax = {5,5,5};
    double[] gridwid = {1,1,1};
    int[] gridnum = {6,6,6};
    
    Color cgrid = Color.BLACK;
    
    boolean showgrid;
    
    /**
     * Only the click listener is registered here; the motion listener is added on press and
     * removed on release.
     */
    public Panel3D(ObjektGeber og) {
        sichtbargeber = og;
        addMouseListener(this);
    }
    
    public void setGridMax(int dir,double wert) {gridmax[dir]=wert;}
    
    /**
     * Spacing is stored as an absolute value, so the grid always steps downward from the maximum.
     */
    public void setGridWid(int dir,double wert) {gridwid[dir]=Math.abs(wert);}
    
    public void setGridNum(int dir,int wert) {gridnum[dir]=wert;}
    
    public void setGridColor(Color c) {cgrid = c;}
            
    public void setEnumerator(ObjektGeber<Sichtbar> e) {
        sichtbargeber = e;
    }
    
    public void showGrid(boolean show) {
        showgrid = show;
    }
    
    public boolean isGridSet() {
        return showgrid;
    }
    
    private Ellipse2D.Double dot = new Ellipse2D.Double();
    private void drawGrid(Graphics2D g2) {
        g2.setColor(cgrid);
        double x,y,u,z,v,s;
        int i,j,k;
        s = .8;
        // Draws gridnum[0]·gridnum[1]·gridnum[2] dots, which is 216 with the defaults.
        for (u=gridmax[0],i=gridnum[0];i>0;u-=gridwid[0],i--) {
            for (v=gridmax[1],j=gridnum[1];j>0;v-=gridwid[1],j--) {
                for (z=gridmax[2],k=gridnum[2];k>0;z-=gridwid[2],k--) {
                    x = matrix.getX(u,v,z);
                    y = matrix.getY(u,v,z);
                    // The corner at x+s, y+s makes each dot a circle of diameter 1.6 centred on
                    // the projected point, in transformed units, so it scales with zoom.
                    dot.setFrameFromCenter(x,y,x+s,y+s);
                    g2.fill(dot);
                }
            }
        }
    }
    
    public void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(0,0,w,h);
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        
        // The transform is applied after the white fill, so the background covers the whole panel
        // at any zoom or shift.
        g2.transform(trans);
        
        if (showgrid) drawGrid(g2);
        
        Enumeration<Sichtbar> en = sichtbargeber.alleObjekte(Sichtbar.class);
        while (en.hasMoreElements()) {
            Sichtbar geo = en.nextElement();
            geo.projiziere(matrix,g2);
        }
    }
    
    public void setView(double dx,double dy,double zoom) {
            // dy is negated, so a positive dy moves the picture up on screen.
            trans.setTransform(zoom,0,0,zoom,dx,-dy);
            repaint();
    }
    
    
    private int xa,ya;
    
    private Matrix3auf2 merk;
    
    public void mouseEntered(java.awt.event.MouseEvent mouseEvent) {
    }
    
    public void mouseExited(java.awt.event.MouseEvent mouseEvent) {
    }
    
    public void mouseMoved(java.awt.event.MouseEvent event) {
    }
    
    public void mouseClicked(java.awt.event.MouseEvent event) {
        // A double-click resets to a freshly constructed Matrix3auf2, not to the STANDARD
        // instance.
        if (event.getClickCount()==2) {
            matrix = new Matrix3auf2();
            repaint();
        }
    }
    
    public void mousePressed(java.awt.event.MouseEvent event) {
        xa = event.getX();
        ya = event.getY();
        // The matrix at the press is kept in merk and each drag starts again from it, so rotations
        // do not build up across drag events.
        merk = matrix;
        matrix = matrix.clone();
        addMouseMotionListener(this);
    }
    
    public void mouseReleased(java.awt.event.MouseEvent mouseEvent) {
        removeMouseMotionListener(this);
        repaint();
    }
    
    public void mouseDragged(java.awt.event.MouseEvent event) {
        // Offsets are measured from the press point, not from the previous event.
        double turn = event.getX()-xa;
        double flip = event.getY()-ya;
        // bearbeitet in Drehung oder in Spiegelung ?
        if (event.isControlDown()) {
            // With Ctrl only horizontal movement counts; with Ctrl and Alt only vertical movement
            // counts.
            if (!event.isAltDown()) flip = 0; //nur Drehung
            else turn = 0; // nur Spiegelung
        }
        
        // One pixel counts as one degree: 90 pixels gives π/2, and %360 keeps the value within
        // ±360 degrees.
        turn = Math.toRadians(turn%360);
        flip = Math.toRadians(flip%360);
        
        matrix = merk.multIn(matrix,turn,flip);
        
        repaint();
    }
    
}

/*
 * Moves a point around a circle centred on a fixed point, one step per advance() call, with the
 * period in frames and the radius picked by a preset.
 */
package unnamed;

public final class Bubble {
    public final int centerX;
    public final int centerY;
    public double posX;
    public double posY;
    
    public int frameCount = 1000;
    
    public float radius = 200;
    public double angle = 0;
    public double period = 500;
    
    public final int preset;
    
    public Bubble(int centerX, int centerY, int preset) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.preset = preset;
        // Presets 1 to 4 override both values; any other preset keeps period 500 and radius 200.
        switch (preset) {
            case 1:
                this.period = 1000;
                this.radius = 200;
                break;
            case 2:
                this.period = 800;
                this.radius = 240;
                break;
            case 3:
                this.period = 700;
                this.radius = 180;
                break;
            case 4:
                this.period = 900;
                this.radius = 220;
                break;
        }
    }
    
    public final void advance() {
        // The position uses the angle left by the previous call, so the first call yields (centerX
        // + radius, centerY).
        this.posX = this.centerX + Math.cos(this.angle) * this.radius;
        this.posY = this.centerY + Math.sin(this.angle) * this.radius;
        this.frameCount++;
        this.angle = (this.frameCount % this.period) / this.period * 2 * Math.PI;
    }
}

/*
 * Builds a five-key cut for one of three variants, with the idle pose at both ends and the three
 * variant keys between, then eases between keys the way HatchetMotion does. A negative variant
 * still maps to 0 to 2 through floorMod, e.g. -1 gives 2.
 */
package com.telvovex.rickgrimesbelt;

public final class KnifeCombatMotion {
    public static final int TICKS = 12;
    private KnifeCombatMotion() {}
    public static HatchetMotion.Pose sample(int variant,float p) {
        HatchetMotion.Pose idle=new HatchetMotion.Pose(.32F,-.31F,-.76F,-12F,-72F,0F);
        // Per variant, three keys of x,y,z,pitch,roll; yaw stays fixed.
        float[][][] cut=new float[][][]{
            {{.60F,-.13F,-.65F,15F,-65F},{.03F,-.34F,-1.02F,-20F,12F},{-.36F,-.59F,-.87F,-35F,78F}},
            {{-.36F,-.17F,-.67F,10F,70F},{.10F,-.32F,-1.02F,-18F,-10F},{.62F,-.52F,-.86F,-30F,-78F}},
            {{.45F,-.35F,-.55F,-8F,-14F},{.07F,-.22F,-1.10F,-65F,-9F},{.10F,-.30F,-1.02F,-56F,-6F}}};
        float[][] c=cut[Math.floorMod(variant,3)]; float yaw=-72F;
        float[][] a=new float[5][6]; a[0]=row(idle); a[4]=row(idle);
        for(int i=0;i<3;i++)a[i+1]=new float[]{c[i][0],c[i][1],c[i][2],c[i][3],yaw,c[i][4]};
        // Key times are fixed. E.g. p = 0.5 lands in segment 2 (0.44 to 0.66), and s = smooth(0.06
        // / 0.22) ≈ 0.183.
        float[] t={0F,.23F,.44F,.66F,1F}; p=HatchetMotion.clamp(p); int i=0; while(i<3&&p>t[i+1])i++;
        float s=HatchetMotion.smooth((p-t[i])/(t[i+1]-t[i])); float[] v=new float[6];
        for(int k=0;k<6;k++)v[k]=HatchetMotion.mix(a[i][k],a[i+1][k],s);
        return new HatchetMotion.Pose(v[0],v[1],v[2],v[3],v[4],v[5]);
    }
    private static float[] row(HatchetMotion.Pose p){return new float[]{p.x(),p.y(),p.z(),p.pitch(),p.yaw(),p.roll()};}
}

/*
 * Collects textured faces grouped by texture and draws them into item render buffers. The faces
 * come from several builders: single quads, tubes, extruded outlines, rounded plates, flat decals,
 * straps and stitch rows. Every builder ends in quad, which computes the face normal, drops
 * near-zero-area faces and files the face under a texture location derived from the material name.
 * Outline extrusion uses an ear-clipping triangulator for its caps, and rounded plates and seams
 * are generated as outlines or strips fed to polygon and strap. Meshes can be combined with append
 * and moved with transform before draw projects planar texture coordinates and scales item pixels
 * to block units.
 */
package com.telvovex.rickgrimesbelt.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Arbitrary-quad primitive used by procedural equipment models. Coordinates use Minecraft item pixels (16 units per block). */
public final class EquipmentMesh {
    /**
     * Four corners in pixel units plus a unit normal taken from the first three; triangles repeat
     * a corner so every face still emits four vertices.
     */
    private record Face(Vector3f[] points, Vector3f normal) {}
    /**
     * Faces keyed by texture location; insertion order is kept, so draw visits textures in the
     * order they were first used.
     */
    private final Map<ResourceLocation, List<Face>> materials = new LinkedHashMap<>();

    /** Add one coplanar counter-clockwise quad; degenerate quads are skipped. */
    public EquipmentMesh quad(String material, Vector3f a, Vector3f b, Vector3f c, Vector3f d) {
        // The normal uses only a, b and c, so d is assumed coplanar; the 1e-8 cutoff on the
        // squared length discards collapsed faces such as zero-height bevel bands.
        Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
        if (normal.lengthSquared() < 1.0E-8F) return this;
        normal.normalize();
        var texture = ResourceLocation.fromNamespaceAndPath("rickgrimesbelt", "textures/item/belt_" + material + ".png");
        // Corners are copied, so later changes to the caller's vectors do not move the stored
        // face.
        materials.computeIfAbsent(texture, ignored -> new ArrayList<>()).add(new Face(new Vector3f[] {new Vector3f(a), new Vector3f(b), new Vector3f(c), new Vector3f(d)}, normal));
        return this;
    }

    public static Vector3f v(float x, float y, float z) { return new Vector3f(x, y, z); }

    /** Add a 16-sided tube with end caps between two points. */
    public EquipmentMesh rod(String material, Vector3f a, Vector3f b, float radius) {
        Vector3f axis = new Vector3f(b).sub(a).normalize();
        // World up is the reference unless the axis is within about 26 degrees of vertical, where
        // the cross product would shrink toward zero, so X is used instead; u and w end up as
        // perpendicular radius vectors around the axis.
        Vector3f u = new Vector3f(axis).cross(Math.abs(axis.y) < 0.9F ? v(0, 1, 0) : v(1, 0, 0)).normalize().mul(radius);
        Vector3f w = new Vector3f(axis).cross(u).normalize().mul(radius);
        Vector3f[] front = new Vector3f[16], back = new Vector3f[16];
        for (int i = 0; i < 16; i++) {
            // Sixteen steps of pi/8 (22.5 degrees) go once around the circle.
            double angle = i * Math.PI / 8.0;
            Vector3f offset = new Vector3f(u).mul((float) Math.cos(angle)).add(new Vector3f(w).mul((float) Math.sin(angle)));
            front[i] = new Vector3f(a).add(offset);
            back[i] = new Vector3f(b).add(offset);
        }
        for (int i = 0; i < 16; i++) {
            int n = (i + 1) % 16;
            quad(material, front[i], front[n], back[n], back[i]);
            // Each step also adds one cap triangle at each end, fanned from the end point, with
            // the two caps wound in opposite directions.
            quad(material, a, front[n], front[i], a); quad(material, b, back[i], back[n], b);
        }
        return this;
    }

    /** Extrude any simple polygon in the XY plane along Z with beveled edges, preserving concave profiles. */
    public EquipmentMesh polygon(String material, float[][] outline, float depth, float z, float bevel) {
        // The centre is the plain average of the outline points and serves as the scale origin for
        // the inset rings.
        float cx=0, cy=0; for (var p: outline) {cx+=p[0]; cy+=p[1];} cx/=outline.length; cy/=outline.length;
        Vector3f[][] rings = new Vector3f[4][outline.length];
        // Example from rounded with radius 0.08 and depth 0.13: bevel 0.032 gives b = min(0.0455,
        // 0.032) = 0.032 and inset = max(0.8, 0.9968) = 0.9968; with bevel 0, b is 0 and inset is
        // 1, so ring pairs coincide and quad drops their bands.
        float b = Math.min(depth*0.35F, bevel), inset=Math.max(0.8F,1-bevel*0.10F);
        for (int r=0;r<4;r++) for (int i=0;i<outline.length;i++) {
            // Rings 0 and 3 are the shrunken back and front faces; rings 1 and 2 are the full-size
            // outline pulled in from each face by b.
            float s=(r==0||r==3)?inset:1; rings[r][i]=v(cx+(outline[i][0]-cx)*s, cy+(outline[i][1]-cy)*s, z+(new float[]{-depth/2,-depth/2+b,depth/2-b,depth/2})[r]);
        }
        // Three bands of side walls join consecutive rings, wrapping from the last outline point
        // back to the first.
        for (int r=0;r<3;r++) for (int i=0;i<outline.length;i++) {int n=(i+1)%outline.length; quad(material, rings[r][i], rings[r][n], rings[r+1][n], rings[r+1][i]);}
        for (int r : new int[]{0,3}) for (int [] t: triangulate(outline)) {
            // Ring 3 keeps the triangulation winding and ring 0 swaps the second and third index,
            // so the two caps face opposite ways; each triangle is passed as a quad with its last
            // corner repeated.
            var a=rings[r][t[0]]; var b2=rings[r][t[r==0?2:1]]; var c=rings[r][t[r==0?1:2]]; quad(material,a,b2,c,c);
        }
        return this;
    }

    /**
     * Ear clipping that returns index triples into p. The doubled shoelace area sets orient, so
     * convex corners test positive whatever the outline's winding. Each pass either drops a
     * collinear middle vertex without a triangle, or clips the first convex corner whose triangle
     * holds no other remaining vertex (points on its edges count as inside). A pass that removes
     * nothing throws. Example: the square (0,0),(1,0),(1,1),(0,1) clips corner 0 as (3,0,1), then
     * the last three give (1,2,3). Fewer than three points yield an empty list.
     */
    private static List<int[]> triangulate(float[][] p) {
        List<Integer> ids=new ArrayList<>(); for (int i=0;i<p.length;i++) ids.add(i); float area=0; for(int i=0;i<p.length;i++) area+=p[i][0]*p[(i+1)%p.length][1]-p[(i+1)%p.length][0]*p[i][1]; float orient=area>=0?1:-1; List<int[]> result=new ArrayList<>(); int guard=p.length*p.length;
        while(ids.size()>3 && guard-->0){boolean eared=false; for(int i=0;i<ids.size();i++){int ai=ids.get((i+ids.size()-1)%ids.size()),a=ids.get(i),b=ids.get((i+1)%ids.size());float cross=cross(p[ai],p[a],p[b])*orient; if(Math.abs(cross)<1e-6F){ids.remove(i);eared=true;break;} if(cross<0)continue; boolean ear=true;for(int q:ids) if(q!=ai&&q!=a&&q!=b&&cross(p[ai],p[a],p[q])*orient>=-1e-6F&&cross(p[a],p[b],p[q])*orient>=-1e-6F&&cross(p[b],p[ai],p[q])*orient>=-1e-6F){ear=false;break;} if(ear){result.add(new int[]{ai,a,b});ids.remove(i);eared=true;break;}} if(!eared) throw new IllegalArgumentException("Equipment outline is not a simple polygon"); }
        if(ids.size()==3) result.add(new int[]{ids.get(0),ids.get(1),ids.get(2)}); return result;
    }
    /**
     * Z component of (b - a) x (c - a): positive when c lies counter-clockwise of the direction
     * from a to b, zero when the three are collinear.
     */
    private static float cross(float[]a,float[]b,float[]c){return (b[0]-a[0])*(c[1]-a[1])-(b[1]-a[1])*(c[0]-a[0]);}

    /** Rounded/puffy outline generator for pouches and plates. */
    public EquipmentMesh rounded(String material, float x, float y, float w, float h, float depth, float z, float radius) {
        // Radii under 0.035 fall back to a sharp rectangle with no bevel.
        if (radius < 0.035F) return polygon(material, new float[][]{{x,y},{x+w,y},{x+w,y+h},{x,y+h}}, depth, z, 0);
        float[][] p=new float[24][2];
        // Corner c samples six angles from c*90 to c*90+90 degrees in 18-degree steps around its
        // own centre, in the order top-right, top-left, bottom-left, bottom-right. The 24 points
        // therefore run counter-clockwise, and each straight edge joins the end of one arc to the
        // start of the next.
        for(int c=0;c<4;c++) for(int k=0;k<6;k++){double a=(c*90+k*18)*Math.PI/180;float rx=x+(c==1||c==2?radius:w-radius),ry=y+(c<2?h-radius:radius);p[c*6+k]=new float[]{rx+radius*(float)Math.cos(a),ry+radius*(float)Math.sin(a)};}
        // The bevel grows with the radius up to 0.12; for example, radius 0.08 gives 0.032.
        return polygon(material,p,depth,z,Math.min(0.12F,radius*0.4F));
    }

    /**
     * Flat rectangle at depth z with corners counter-clockwise in XY, so its normal points along
     * +Z.
     */
    public EquipmentMesh decal(String material,float x,float y,float w,float h,float z){ return quad(material,v(x,y,z),v(x+w,y,z),v(x+w,y+h,z),v(x,y+h,z)); }
    public EquipmentMesh strap(String material, float ax, float ay, float az, float bx, float by, float bz, float width) {
        // The half-width offset is perpendicular to the strap's XY direction only; az and bz just
        // set the depth of each end.
        float dx=bx-ax, dy=by-ay; float len=(float)Math.sqrt(dx*dx+dy*dy); float nx=-dy/len*width/2, ny=dx/len*width/2;
        return quad(material, v(ax+nx,ay+ny,az), v(bx+nx,by+ny,bz), v(bx-nx,by-ny,bz), v(ax-nx,ay-ny,az));
    }

    public EquipmentMesh seam(float[][] outline, float z) {
        float cx=0,cy=0; for(var p:outline){cx+=p[0];cy+=p[1];} cx/=outline.length; cy/=outline.length;
        // Each outline edge, shrunk to 96% about the centre, is cut into one segment per 0.12
        // units (at least one), and a stitch strap covers the first 55% of each segment. Example:
        // a shrunk edge of 0.5 gives four 0.125 segments with stitches about 0.069 long and 0.024
        // wide.
        for(int i=0;i<outline.length;i++){var a=outline[i];var b=outline[(i+1)%outline.length];float ax=cx+(a[0]-cx)*.96F,ay=cy+(a[1]-cy)*.96F,bx=cx+(b[0]-cx)*.96F,by=cy+(b[1]-cy)*.96F;int n=Math.max(1,(int)(Math.hypot(bx-ax,by-ay)/.12));for(int m=0;m<n;m++){float p=(float)m/n,q=(m+.55F)/n;strap("stitch",ax+(bx-ax)*p,ay+(by-ay)*p,z,ax+(bx-ax)*q,ay+(by-ay)*q,z,.024F);}}
        return this;
    }

    /**
     * Counts stored faces; degenerate ones were already dropped by quad.
     */
    public int faces() { return materials.values().stream().mapToInt(List::size).sum(); }
    /**
     * Faces are added under the same texture keys, and new textures go after existing ones; the
     * Face objects are shared rather than duplicated.
     */
    public EquipmentMesh append(EquipmentMesh other){other.materials.forEach((k,v)->materials.computeIfAbsent(k,ignored->new ArrayList<>()).addAll(v));return this;}
    /**
     * Rotates each corner and then adds the offset, while normals are only rotated; new face lists
     * replace the old ones, and this mesh is returned.
     */
    public EquipmentMesh transform(Quaternionf rotation, Vector3f offset){materials.replaceAll((k,v)->new ArrayList<>(v.stream().map(f->{var p=Arrays.stream(f.points()).map(q->new Vector3f(q).rotate(rotation).add(offset)).toArray(Vector3f[]::new);return new Face(p,new Vector3f(f.normal()).rotate(rotation));}).toList()));return this;}

    public void draw(PoseStack poses, MultiBufferSource buffers, int light, boolean foil) {
        PoseStack.Pose pose=poses.last();
        for(var entry:materials.entrySet()){
            // One buffer per texture, using a cutout render type with no culling, so faces show
            // from either side.
            VertexConsumer out=ItemRenderer.getFoilBufferDirect(buffers,RenderType.entityCutoutNoCull(EquipmentLook.texture(entry.getKey())),true,foil);
            int tint=EquipmentLook.tint(entry.getKey());
            for(Face face:entry.getValue()) for(Vector3f p:face.points()){
                // Planar mapping: faces mostly along X take u from z, faces mostly along Y take v
                // from z, and otherwise x and y are used directly.
                var n=face.normal(); float u=Math.abs(n.x)>.7F?p.z:p.x; float vv=Math.abs(n.y)>.7F?p.z:p.y;
                // Positions and UVs are divided by 16, so one item pixel spans 1/16 of a block and
                // of the texture; the tint is unpacked as RGB with full alpha.
                out.addVertex(pose.pose(),p.x/16,p.y/16,p.z/16).setColor(tint>>16&255,tint>>8&255,tint&255,255).setUv(u/16,vv/16).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose,n.x,n.y,n.z);
            }
        }
    }
}

/*
 * Keeps one shared, static list of cubes as the model, draws it in a 3D viewport between a left
 * and a right panel, and edits it through buttons, per-tab input rows, clicks on the cube list,
 * keyboard shortcuts and a Blender-style grab, scale and rotate mode. The selection (selIdx,
 * selCube and the selected index set) points into GLOBAL_CUBES, and fillFields copies the primary
 * cube into the tab fields, whose listeners write typed values back. su stores deep copies of the
 * whole list before adds, deletes, pastes, list clicks and transforms, and undo and redo swap
 * those copies in and out. The init method rebuilds every widget and runs again whenever the tab,
 * the snap step or a toggle changes, because labels and tab rows are fixed when they are built.
 * The static helpers renderCubeList, drawStaticCube and drawFaces draw cubes without the editor's
 * selection state.
 */
package velvanex.livemodel.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_293;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_757;
import net.minecraft.class_7833;

import org.joml.Matrix4f;
import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public class EditorScreen extends class_437 {

    /* ══════════════════════════════════════════════════════════
       MODEL DATA
       ══════════════════════════════════════════════════════════ */
    @Environment(EnvType.CLIENT)
    public static class ModelCube {
        /**
         * Free-text label shown in the cube list and the bottom bar; the editor does not keep it
         * unique.
         */
        public String name;
        public float x, y, z, w, h, d;
        public float rx, ry, rz;
        public float pvx, pvy, pvz;
        public int   color;
        /**
         * One pair of values per face, six faces, indexed like the faces in drawFaces.
         */
        public float[][] uvData = new float[6][2];
        /**
         * Null means every face uses color; once set, getFaceColor reads per-face entries instead.
         */
        public int[]  faceColors = null;
        /**
         * Rotation and pivot start at zero, so a new cube sits unrotated with its pivot at its own
         * corner.
         */
        public ModelCube(String n, float x, float y, float z,
                         float w, float h, float d, int c) {
            name=n; this.x=x; this.y=y; this.z=z;
            this.w=w; this.h=h; this.d=d; color=c;
        }
        public ModelCube copy() {
            // A faithful copy: the same name, rotation and pivot, and separate uvData and
            // faceColors arrays with the same values.
            ModelCube c = new ModelCube(name, x,y,z,w,h,d, color);
            c.rx=rx; c.ry=ry; c.rz=rz;
            c.pvx=pvx; c.pvy=pvy; c.pvz=pvz;
            // Cloning the outer array alone would share the six inner rows, so each row is cloned
            // too; that keeps undo snapshots and the clipboard unchanged by later edits.
            if (uvData!=null) { c.uvData = uvData.clone(); for (int i=0;i<uvData.length;i++) c.uvData[i]=uvData[i].clone(); }
            if (faceColors!=null) c.faceColors = faceColors.clone();
            return c;
        }
        /**
         * Face order follows drawFaces: 0 top, 1 bottom, 2 the z=0 side, 3 the z=d side, 4 the x=0
         * side, 5 the x=w side.
         */
        public int  getFaceColor(int f) {
            return (faceColors!=null&&faceColors.length>f) ? faceColors[f] : color;
        }
        /**
         * The first call seeds all six entries with the current color so the other faces look the
         * same; from then on, changes to color no longer reach the faces.
         */
        public void setFaceColor(int f, int c) {
            if (faceColors==null) {
                faceColors=new int[]{color,color,color,color,color,color};
            }
            faceColors[f]=c;
        }
    }

    /**
     * Static, so its contents outlive any one screen instance and stay in place while the
     * animation, UV and model selection screens are open.
     */
    public static final List<ModelCube> GLOBAL_CUBES = new ArrayList<>();
    /**
     * Written on each change of the model name field and used as the name under which saveM stores
     * the model.
     */
    public static String  currentModelName = "New Model";
    public static boolean blenderKeys = false;    // off by default
    public static boolean showInGame  = false;    // off by default

    /* ══════════════════════════════════════════════════════════
       EDITOR STATE
       ══════════════════════════════════════════════════════════ */
    private final List<List<ModelCube>> undoStack = new ArrayList<>();
    /**
     * Filled only by undo and emptied by every su call, so a fresh edit discards any redo history.
     */
    private final List<List<ModelCube>> redoStack = new ArrayList<>();
    /**
     * Indices into GLOBAL_CUBES; any change to the list can leave them stale, which is why
     * deletes, undo and redo end with fixSel.
     */
    private final Set<Integer> selected = new HashSet<>();
    /**
     * The primary cube: the one the tab fields, name field and gizmo show; -1 and null mean
     * nothing is selected.
     */
    private ModelCube selCube = null;
    private int       selIdx  = -1;

    // Blender transform
    @Environment(EnvType.CLIENT)
    private enum TM { NONE, GRAB, SCALE, ROTATE }
    /**
     * NONE outside a transform; any other value reroutes clicks, drags and keys to the transform
     * code.
     */
    private TM     tm     = TM.NONE;
    /**
     * 0 means free on all axes; otherwise 'X', 'Y' or 'Z' as set by the axis keys.
     */
    private char   tAxis  = 0;
    /**
     * The pointer origin that transform offsets are measured from.
     */
    private double tSX, tSY;
    /**
     * Start values per selected cube, stored in the set's iteration order at startTM and matched
     * back by that same order.
     */
    private final List<float[]> tBak = new ArrayList<>();

    /**
     * Holds its own copy, so edits to the source cube after Copy do not change what Paste inserts.
     */
    private ModelCube clip = null;

    // Camera
    private float camX=30f, camY=-20f, zoom=20f;

    // Right panel tab
    private int tab    = 0;       // 0=POS 1=SIZE 2=ROT 3=COLOR
    /**
     * Index of the first cube row drawn in the list; the scroll wheel moves it and it never goes
     * below 0.
     */
    private int scroll = 0;
    /**
     * Grid step for positions and sizes; 0 turns snapping off.
     */
    private float snap = 0f;
    private String notif = "";
    /**
     * Frames left for the notification, counted down once per render call.
     */
    private int notifT = 0;

    /* ── Layout ───────────────────────────────────────────── */
    private static final int LW=152, RW=175, TH=22, BH=16;
    /**
     * Y positions of the left panel rows: model name label and field, the action buttons, the
     * CUBES header, and L7 where list rows start, LH pixels apart.
     */
    private static final int L0=26, L1=37, L2=55, L3=74, L4=93,
            L5=111, L6=129, L7=140, LH=20;
    /**
     * Right panel y positions; each input row uses ROW_H pixels for its label and field below it.
     */
    private static final int RY_TABS=26, RY_TITLE=42, RY_FIRST=60, ROW_H=28;

    /* ── Field refs ───────────────────────────────────────── */
    private final List<class_342> tabFields = new ArrayList<>();
    /**
     * Rebuilt on each init; fName is null only before the first build, which fillFields checks.
     */
    private class_342 fName, fModel;
    private boolean filling;          // true while fillFields loads the tab fields

    /* ══════════════════════════════════════════════════════════ */
    public EditorScreen() {
        super(class_2561.method_43470("LiveModel Editor"));
        // Ensures the list is never empty on entry, so selecting index 0 below is valid.
        if (GLOBAL_CUBES.isEmpty()) {
            GLOBAL_CUBES.add(new ModelCube("Cube_1",0,0,0,2,2,2,0xFF44AAFF));
        }
        selCube=GLOBAL_CUBES.get(0); selIdx=0; selected.add(0);
    }

    /* ══════════════════════════════════════════════════════════
       INIT
       ══════════════════════════════════════════════════════════ */
    @Override
    protected void method_25426() {
        method_37067();
        // The init method rebuilds every widget, so old field references are dropped here;
        // otherwise fillFields would write into fields no longer on screen.
        tabFields.clear();
        // With LW 152, bw is 136 and hw is 67, so paired buttons are 67 pixels wide with a 2-pixel
        // gap.
        int bw=LW-16, hw=(bw-2)/2;

        // ── Left panel ──
        fModel = newTF(8,L1,bw);
        fModel.method_1852(currentModelName);
        // Every change to the field renames the model at once, without an undo snapshot.
        fModel.method_1863(s->currentModelName=s);

        // Add, delete and paste call su first so one undo restores the list as it was; Copy leaves
        // the model unchanged and takes none.
        btn("+ Add Cube",         8,L2,bw,BH,()->{su();addCube();});
        btn("✕ Delete [Del]",     8,L3,bw,BH,()->{su();delSel();});
        btn("⎘ Copy",             8,L4,hw,14,this::copy);
        btn("⎗ Paste",            8+hw+2,L4,bw-hw-2,14,()->{su();paste();});
        btn("🎬 Animation",       8,L5,bw,14, ()->mc().method_1507(new AnimationEditorScreen(this)));
        // These rows are anchored to the bottom edge, so they move with the screen height while
        // the top rows stay put.
        btn("💾 Save",            8,field_22790-BH-52,hw,14,this::saveM);
        btn("📂 Load",            8+hw+2,field_22790-BH-52,bw-hw-2,14,this::loadM);
        btn("🎨 UV Editor",       8,field_22790-BH-34,bw,14,this::uvEdit);
        // The label reflects blenderKeys when built, which is why toggleBK runs the init method
        // again.
        btn(blenderKeys?"§aG/S/R: ON":"§7G/S/R: OFF",
                8,field_22790-BH-16,hw,12,this::toggleBK);
        btn(showInGame?"§aHUD: ON":"§7HUD: OFF",
                8+hw+2,field_22790-BH-16,bw-hw-2,12,this::toggleHud);

        fName = newTF(8,field_22790-BH-1,bw);
        // Renames the primary cube on each change; fillFields also writes the name back into this
        // field after a selection changes.
        fName.method_1863(s->{ if(selCube!=null) selCube.name=s; });

        // ── Tabs ──
        int bx=field_22789-RW+4, tw=41;
        // Tabs are 41 pixels wide with 1-pixel gaps; COLOR is 2 pixels narrower so the row fits
        // inside the panel width minus margins.
        btn("POS",   bx,        RY_TABS,tw,14,()->switchTab(0));
        btn("SIZE",  bx+tw+1,   RY_TABS,tw,14,()->switchTab(1));
        btn("ROT",   bx+tw*2+2, RY_TABS,tw,14,()->switchTab(2));
        btn("COLOR", bx+tw*3+3, RY_TABS,tw-2,14,()->switchTab(3));
        // The label shows the step as a float, such as SNAP:0.5 or SNAP:1.0.
        btn(snap>0?"SNAP:"+snap:"SNAP:OFF", field_22789-RW+4,field_22790-BH-18,RW-8,14,this::cycSnap);

        // Build before fill: fillFields addresses fields by position in tabFields, so they must
        // exist first.
        buildTabFields();
        fillFields();
    }

    /* ── Tab field builders ───────────────────────────────── */
    private void buildTabFields() {
        // Fields start 8 pixels inside the right panel and end 10 pixels short of its right edge.
        int x=field_22789-RW+8, w=RW-18;
        // The order of addRow calls fixes each field's index in tabFields, which fillFields and
        // rebuildColor rely on; POS uses indices 0 to 2 for position and 3 to 5 for pivot.
        switch(tab) {
            case 0: // POS
                // Typed positions are snapped; the pivot rows below are stored as typed.
                addRow(x,w,RY_FIRST,      s->{if(selCube!=null)selCube.x=sn(pf(s));});
                addRow(x,w,RY_FIRST+ROW_H, s->{if(selCube!=null)selCube.y=sn(pf(s));});
                addRow(x,w,RY_FIRST+ROW_H*2, s->{if(selCube!=null)selCube.z=sn(pf(s));});
                // The pivot rows sit at +94, +122 and +150, one ROW_H apart, leaving room after Z
                // for the divider drawRight puts at +88.
                addRow(x,w,RY_FIRST+94,   s->{if(selCube!=null)selCube.pvx=pf(s);});
                addRow(x,w,RY_FIRST+122,  s->{if(selCube!=null)selCube.pvy=pf(s);});
                addRow(x,w,RY_FIRST+150,  s->{if(selCube!=null)selCube.pvz=pf(s);});
                break;
            case 1: // SIZE
                // The 0.01 floor applies after snapping: with snap 1, typing 0.3 rounds to 0 and
                // is raised to 0.01.
                addRow(x,w,RY_FIRST,    s->{if(selCube!=null)selCube.w=Math.max(0.01f,sn(pf(s)));});
                addRow(x,w,RY_FIRST+ROW_H, s->{if(selCube!=null)selCube.h=Math.max(0.01f,sn(pf(s)));});
                addRow(x,w,RY_FIRST+ROW_H*2, s->{if(selCube!=null)selCube.d=Math.max(0.01f,sn(pf(s)));});
                break;
            case 2: // ROT
                addRow(x,w,RY_FIRST,    s->{if(selCube!=null)selCube.rx=pf(s);});
                addRow(x,w,RY_FIRST+ROW_H, s->{if(selCube!=null)selCube.ry=pf(s);});
                addRow(x,w,RY_FIRST+ROW_H*2, s->{if(selCube!=null)selCube.rz=pf(s);});
                break;
            case 3: // COLOR
                // Each color row rebuilds from all three fields, so changing one channel keeps the
                // other two as typed.
                addRow(x,w,RY_FIRST,    s->rebuildColor());
                addRow(x,w,RY_FIRST+ROW_H, s->rebuildColor());
                addRow(x,w,RY_FIRST+ROW_H*2, s->rebuildColor());
                break;
        }
    }
    /* ── Field ref helpers after rebuild ──────────────────── */
    private void addRow(int x, int w, int labelY, Consumer<String> onChange) {
        // The field sits 11 pixels below labelY, where rowLbl draws the row's label.
        class_342 f = new class_342(field_22793,x,labelY+11,w,14,class_2561.method_43473());
        // Tab fields accept 12 characters; the name fields from newTF accept 40.
        f.method_1880(12);
        // Loading the fields only shows the cube; the listeners act on what the user types.
        f.method_1863(s->{ if(!filling) onChange.accept(s); });
        method_37063(f);
        tabFields.add(f);
    }

    /**
     * Rerunning the init method clears the old tab's fields and builds and fills the new tab's
     * rows.
     */
    private void switchTab(int t) { tab=t; method_25426(); }

    private void fillFields() {
        // With no primary cube, fields keep whatever text they had.
        if(selCube==null) return;
        filling=true;
        switch(tab) {
            case 0: sfv(0,selCube.x); sfv(1,selCube.y); sfv(2,selCube.z);
                sfv(3,selCube.pvx); sfv(4,selCube.pvy); sfv(5,selCube.pvz); break;
            case 1: sfv(0,selCube.w); sfv(1,selCube.h); sfv(2,selCube.d); break;
            case 2: sfv(0,selCube.rx); sfv(1,selCube.ry); sfv(2,selCube.rz); break;
            case 3:
                // Splits packed color into channels: 0xFF44AAFF gives 68, 170 and 255.
                int col=selCube.color;
                sfv(0,(col>>16)&255);
                sfv(1,(col>>8)&255);
                sfv(2,col&255); break;
        }
        filling=false;
        if(fName!=null) fName.method_1852(selCube.name);
    }
    private void sfv(int idx, float v) {
        // Guards the index so a tab with only three rows ignores writes to indices 3 to 5.
        if(idx<tabFields.size()) tabFields.get(idx).method_1852(fmt(v));
    }
    private void sfv(int idx, int v) {
        if(idx<tabFields.size()) tabFields.get(idx).method_1852(String.valueOf(v));
    }
    private void rebuildColor() {
        // Runs only on the COLOR tab, which has exactly three fields; anything fewer means the
        // rows are not built.
        if(selCube==null||tabFields.size()<3) return;
        // Unparsable text counts as 0 and values are clamped, so 300 becomes 255 and -4 becomes 0;
        // the float is truncated, so 12.9 gives 12.
        int r=cl((int)pf(tabFields.get(0).method_1882()),0,255);
        int g=cl((int)pf(tabFields.get(1).method_1882()),0,255);
        int b=cl((int)pf(tabFields.get(2).method_1882()),0,255);
        // Packs with full alpha: 68, 170, 255 give 0xFF44AAFF. Only the cube color changes, so
        // faces with their own faceColors keep theirs.
        selCube.color=0xFF000000|(r<<16)|(g<<8)|b;
    }

    /* ── Button helpers ───────────────────────────────────── */
    private void btn(String lbl,int x,int y,int w,int h,Runnable r) {
        // The press callback ignores the button it receives and just runs r.
        method_37063(class_4185.method_46430(class_2561.method_43470(lbl),b->r.run()).method_46434(x,y,w,h).method_46431());
    }
    private class_342 newTF(int x,int y,int w) {
        class_342 f=new class_342(field_22793,x,y,w,13,class_2561.method_43473());
        f.method_1880(40); method_37063(f); return f;
    }

    /* ── Snap ─────────────────────────────────────────────── */
    private void cycSnap() {
        // Cycles OFF, 0.5, 1, 2, 4 and back to OFF; a step not in this list is treated as OFF, so
        // the next press gives 0.5.
        float[] s={0,0.5f,1,2,4}; int c=0;
        for(int i=0;i<s.length;i++) if(s[i]==snap){c=i;break;}
        snap=s[(c+1)%s.length]; method_25426();
        notify("Snap: "+(snap>0?snap:"OFF"));
    }
    /**
     * Rounds to the nearest multiple of the step: with snap 0.5, 1.3 becomes round(2.6)*0.5 = 1.5.
     */
    private float sn(float v){ return snap<=0?v:Math.round(v/snap)*snap; }

    /**
     * Both toggles rerun the init method so their button labels show the new state.
     */
    private void toggleBK(){ blenderKeys=!blenderKeys; method_25426(); notify("G/S/R "+(blenderKeys?"ON":"OFF")); }
    private void toggleHud(){ showInGame=!showInGame; method_25426(); notify("HUD preview "+(showInGame?"ON":"OFF")); }

    /* ══════════════════════════════════════════════════════════
       DATA OPS
       ══════════════════════════════════════════════════════════ */
    private void su(){
        // Deep copies each cube so later edits to the live cubes leave the snapshot unchanged.
        List<ModelCube> s=new ArrayList<>();
        for(ModelCube c:GLOBAL_CUBES) s.add(c.copy());
        // Keeps at most 30 snapshots, dropping the oldest first.
        undoStack.add(s); if(undoStack.size()>30) undoStack.remove(0); redoStack.clear();
    }
    private void undo(){
        if(undoStack.isEmpty()) return;
        // The current state goes to the redo stack before the snapshot replaces it, so redo can
        // come back.
        List<ModelCube> cur=new ArrayList<>(); for(ModelCube c:GLOBAL_CUBES) cur.add(c.copy());
        redoStack.add(cur);
        List<ModelCube> p=undoStack.remove(undoStack.size()-1);
        // The popped snapshot's cubes become the live ones directly; it has left the stack, so
        // nothing else holds them.
        GLOBAL_CUBES.clear(); GLOBAL_CUBES.addAll(p); fixSel(); fillFields(); notify("Undo");
    }
    private void redo(){
        if(redoStack.isEmpty()) return;
        List<ModelCube> cur=new ArrayList<>(); for(ModelCube c:GLOBAL_CUBES) cur.add(c.copy());
        undoStack.add(cur);
        // Mirror of undo: the current state goes back onto the undo stack, not through su, so the
        // redo stack survives.
        List<ModelCube> n=redoStack.remove(redoStack.size()-1);
        GLOBAL_CUBES.clear(); GLOBAL_CUBES.addAll(n); fixSel(); fillFields(); notify("Redo");
    }
    private void fixSel(){
        // Clamps the primary index into the new list: with three cubes and selIdx 5 it becomes 2;
        // with an empty list it becomes 0 while selCube is null and selected stays empty.
        selIdx=Math.max(0,Math.min(selIdx,GLOBAL_CUBES.size()-1));
        selCube=GLOBAL_CUBES.isEmpty()?null:GLOBAL_CUBES.get(selIdx);
        selected.clear(); if(!GLOBAL_CUBES.isEmpty()) selected.add(selIdx);
    }

    private void copy(){ if(selCube==null) return; clip=selCube.copy(); notify("Copied"); }
    private void paste(){
        if(clip==null) return;
        // Strips any earlier suffix before adding one, so pasting a copy of Arm_copy gives
        // Arm_copy again; the offset of 1 on x and z keeps it from sitting exactly on the
        // original.
        ModelCube c=clip.copy(); c.name=c.name.replace("_copy","")+"_copy"; c.x+=1; c.z+=1;
        GLOBAL_CUBES.add(c); selCube(GLOBAL_CUBES.size()-1); notify("Pasted");
    }

    /* ── Blender transform ────────────────────────────────── */
    private void startTM(TM mode){
        // Resets the axis so every transform starts free on all axes; the undo snapshot is taken
        // here, before anything moves.
        su(); tm=mode; tAxis=0; tBak.clear();
        // Start values are stored in the set's iteration order; applyTM and cancTM walk the set in
        // the same order to pair each cube with its entry.
        for(int i:selected){ ModelCube c=GLOBAL_CUBES.get(i);
            tBak.add(new float[]{c.x,c.y,c.z,c.w,c.h,c.d,c.rx,c.ry,c.rz}); }
        notify((mode==TM.GRAB?"G:Grab":mode==TM.SCALE?"S:Scale":"R:Rotate;")
                +" | X/Y/Z:Axis | Enter:OK | Esc:Cancel");
    }
    private void applyTM(double mx, double my){
        if(tm==TM.NONE) return;
        // Offsets come from the pointer's distance to the origin set by the key handler, not from
        // the previous position.
        double dx=mx-tSX, dy=my-tSY;
        int i=0;
        for(int idx:new ArrayList<>(selected)){
            // Stepping i even for a skipped index keeps later cubes paired with their own start
            // values.
            if(idx>=GLOBAL_CUBES.size()){i++;continue;}
            ModelCube c=GLOBAL_CUBES.get(idx);
            // A cube with no stored entry starts from all zeros.
            float[] st=i<tBak.size()?tBak.get(i):new float[9]; i++;
            switch(tm){
                case GRAB:
                    // Free grab moves x and z by the same horizontal offset: 100 pixels right of
                    // the origin adds 5 to both; moving up (negative dy) raises y.
                    if(tAxis=='X'||tAxis==0) c.x=sn(st[0]+(float)dx*0.05f);
                    if(tAxis=='Y'||tAxis==0) c.y=sn(st[1]-(float)dy*0.05f);
                    if(tAxis=='Z'||tAxis==0) c.z=sn(st[2]+(float)dx*0.05f);
                    break;
                case SCALE:{
                    // Horizontal offset scales every axis from its start size: 50 pixels right
                    // gives 1.5, so a width of 2 becomes 3; 100 pixels left gives 0 and the 0.01
                    // floor.
                    float s=1f+(float)dx*0.01f;
                    if(tAxis=='X'||tAxis==0) c.w=Math.max(0.01f,st[3]*s);
                    if(tAxis=='Y'||tAxis==0) c.h=Math.max(0.01f,st[4]*s);
                    if(tAxis=='Z'||tAxis==0) c.d=Math.max(0.01f,st[5]*s); break;}
                case ROTATE:{
                    // Half a degree per pixel, so 90 pixels right adds 45 degrees; with no axis
                    // chosen the rotation goes to ry.
                    float a=(float)dx*0.5f;
                    if(tAxis=='X') c.rx=st[6]+a; else if(tAxis=='Z') c.rz=st[8]+a; else c.ry=st[7]+a; break;}
            }
        }
        // Refreshes the fields after each move so the right panel tracks the transform.
        fillFields();
    }
    /**
     * The undo snapshot was taken when the transform started, so one undo takes it back.
     */
    private void confTM(){ tm=TM.NONE; notify("Applied"); }
    /**
     * Puts back all nine stored values whatever the mode, using the same iteration pairing as
     * applyTM.
     */
    private void cancTM(){
        int i=0;
        for(int idx:new ArrayList<>(selected)){
            if(idx>=GLOBAL_CUBES.size()){i++;continue;}
            ModelCube c=GLOBAL_CUBES.get(idx);
            float[] st=i<tBak.size()?tBak.get(i):new float[9]; i++;
            c.x=st[0]; c.y=st[1]; c.z=st[2]; c.w=st[3]; c.h=st[4]; c.d=st[5];
            c.rx=st[6]; c.ry=st[7]; c.rz=st[8];
        }
        // Drops the snapshot startTM took, so a cancelled transform leaves no undo entry.
        tm=TM.NONE; undoStack.remove(undoStack.size()-1); fillFields(); notify("Cancelled");
    }

    /* ── Select ───────────────────────────────────────────── */
    private void addCube(){
        // Each new cube gets the default 2x2x2 size at the origin and a name from the list size.
        GLOBAL_CUBES.add(new ModelCube("Cube_"+(GLOBAL_CUBES.size()+1),
                0,0,0,2,2,2,0xFF44AAFF));
        selCube(GLOBAL_CUBES.size()-1);
    }
    private void delSel(){
        if(selected.isEmpty()) return;
        // Removing from the highest index down keeps lower indices valid: for {1, 3}, index 3 goes
        // first, whereas removing 1 first would shift 3 to 2.
        List<Integer> s=new ArrayList<>(selected); s.sort((a,b)->b-a);
        for(int i:s) if(i<GLOBAL_CUBES.size()) GLOBAL_CUBES.remove(i);
        // The selection is emptied before fixSel, so afterwards only the clamped primary index is
        // selected.
        selected.clear(); fixSel(); fillFields();
    }
    public void selCube(int idx){
        // Out-of-range indices are ignored and the selection stays as it was.
        if(idx<0||idx>=GLOBAL_CUBES.size()) return;
        selIdx=idx; selCube=GLOBAL_CUBES.get(idx); selected.clear(); selected.add(idx); fillFields();
    }
    private void togSel(int idx){
        if(idx<0||idx>=GLOBAL_CUBES.size()) return;
        // The clicked row becomes the primary cube even when the toggle removed it from selected.
        if(selected.contains(idx)) selected.remove(idx); else selected.add(idx);
        selIdx=idx; selCube=GLOBAL_CUBES.get(idx); fillFields();
    }

    private void saveM(){
        // ModelStorage.save reports success as a boolean, which picks the notification.
        if(ModelStorage.save(currentModelName,GLOBAL_CUBES)) notify("Saved: "+currentModelName);
        else notify("Save error!");
    }
    /**
     * The select screen gets this screen, so it can hand control back to the editor.
     */
    private void loadM(){ mc().method_1507(new ModelSelectScreen(this)); }

    private void uvEdit(){
        // The UV screen edits one cube, so it needs a primary selection.
        if(selCube==null){notify("Select a cube first!");return;}
        mc().method_1507(new UVEditorScreen(this,selCube));
    }

    private class_310 mc(){ return class_310.method_1551(); }

    /* ══════════════════════════════════════════════════════════
       RENDER
       ══════════════════════════════════════════════════════════ */
    @Override
    public void method_25394(class_332 ctx,int mx,int my,float delta){
        // Painted back to front: background, checker tiles and 3D view first, then panels, bars
        // and text over them, with widgets last.
        ctx.method_25294(0,0,field_22789,field_22790,0xFF090912);
        checker(ctx); render3D(ctx);

        /* Side panels */
        ctx.method_25294(0,0,LW,field_22790,0xEE0A0A13);
        // Panels are slightly translucent, so cubes passing behind them stay faintly visible.
        ctx.method_25294(field_22789-RW,0,field_22789,field_22790,0xEE0A0A13);
        ctx.method_25294(LW-1,0,LW,field_22790,0xFF1A1E3A);
        ctx.method_25294(field_22789-RW,0,field_22789-RW+1,field_22790,0xFF1A1E3A);

        /* Top bar */
        ctx.method_25294(0,0,field_22789,TH,0xEE040407);
        ctx.method_25294(0,TH-1,field_22789,TH,0xFF1A1E3A);
        ctx.method_25300(field_22793,
                "§bLIVE§fMODEL §7│ §f"+currentModelName,field_22789/2,7,0xFFFFFF);

        drawLeft(ctx,mx,my);
        drawRight(ctx);

        /* Blender HUD */
        if(tm!=TM.NONE){
            String ms=tm==TM.GRAB?"§eGRAB":tm==TM.SCALE?"§aSCALE":"§bROTATE";
            if(tAxis!=0) ms+=" §f["+tAxis+"]";
            ctx.method_25294(field_22789/2-160,field_22790-40,field_22789/2+160,field_22790-28,0xCC000011);
            ctx.method_25300(field_22793,
                    ms+" §8  Enter:OK   Esc:Cancel",
                    field_22789/2,field_22790-37,0xFFFFFF);
        }

        // With more than one cube selected, a count appears under the top bar.
        if(selected.size()>1)
            ctx.method_25300(field_22793,
                    "§7"+selected.size()+" cubes selected",field_22789/2,24,0xFFBBBBBB);

        /* Bottom bar */
        ctx.method_25294(0,field_22790-BH,field_22789,field_22790,0xEE040407);
        ctx.method_25294(0,field_22790-BH,field_22789,field_22790-BH+1,0xFF1A1E3A);
        // The Undo count shows how many snapshots are stored, up to the cap of 30.
        ctx.method_25303(field_22793,
                (selCube!=null?"§7Sel:§f"+selCube.name+"  ":"") +
                        "§7Cubes:§f"+GLOBAL_CUBES.size()+"  §8Undo:"+undoStack.size(),
                6,field_22790-BH+3,0xFFFFFF);
        // 140 frames at full alpha until notifT falls under 43, then fading: at 20 frames left the
        // alpha is 120.
        if(notifT>0){
            notifT--;
            int al=Math.min(255,notifT*6);
            ctx.method_25294(field_22789/2-160,field_22790-56,field_22789/2+160,field_22790-44,(al<<24)|0x112255);
            ctx.method_25300(field_22793,notif,field_22789/2,field_22790-53,(al<<24)|0xFFFFFF);
        }
        // Called last so buttons and fields draw over the panels painted here.
        super.method_25394(ctx,mx,my,delta);
    }

    /* ── Left panel ───────────────────────────────────────── */
    private void drawLeft(class_332 ctx,int mx,int my){
        ctx.method_25303(field_22793,"§8Model Name:",8,L0,0xFF556688);
        ctx.method_25300(field_22793,"§bCUBES",LW/2,L6,0xFF44CCFF);
        // Only the rows that fit above the transform info box are drawn, starting at scroll.
        int vis=visRows();
        for(int i=scroll;i<Math.min(scroll+vis,GLOBAL_CUBES.size());i++){
            ModelCube c=GLOBAL_CUBES.get(i);
            // Row y is relative to scroll, so the first visible row always sits at L7.
            int iy=L7+(i-scroll)*LH;
            boolean sel=selected.contains(i);
            // Same horizontal bounds as the click test in the mouse handler, so a highlighted row
            // is the one a click picks.
            boolean hov=mx>=8&&mx<LW-8&&my>=iy&&my<iy+LH-1;
            ctx.method_25294(8,iy,LW-8,iy+LH-1,sel?0xCC152A5E:hov?0x661A2A55:0x441A1A30);
            if(sel) ctx.method_25294(8,iy,9,iy+LH-1,0xFF4477FF);
            ctx.method_25294(11,iy+4,20,iy+13,0xFF111111);
            // ORs in full alpha so the swatch shows even if a color lacks it.
            ctx.method_25294(12,iy+5,19,iy+12,0xFF000000|c.color);
            // Names longer than 13 characters show their first 12 and an ellipsis.
            String lbl=c.name.length()>13?c.name.substring(0,12)+"…":c.name;
            ctx.method_25303(field_22793,lbl,23,iy+6,sel?0xFF88CCFF:0xFFBBBBBB);
        }
        /* Transform info */
        if(selCube!=null){
            // The info box sits 75 pixels above the bottom bar, the same margin visRows leaves
            // free.
            int sy=field_22790-BH-75;
            ctx.method_25294(6,sy,LW-6,sy+36,0x441A1A2A);
            ctx.method_25303(field_22793,
                    "§8x:§7"+fmt(selCube.x)+" §8y:§7"+fmt(selCube.y)+" §8z:§7"+fmt(selCube.z),
                    10,sy+2,0xFFFFFF);
            ctx.method_25303(field_22793,
                    "§8w:§7"+fmt(selCube.w)+" §8h:§7"+fmt(selCube.h)+" §8d:§7"+fmt(selCube.d),
                    10,sy+13,0xFFFFFF);
            ctx.method_25303(field_22793,
                    "§8rx:§7"+fmt(selCube.rx)+" §8ry:§7"+fmt(selCube.ry)+" §8rz:§7"+fmt(selCube.rz),
                    10,sy+24,0xFFFFFF);
        }
        /* Labels */
        ctx.method_25303(field_22793,"§8Cube Name:",8,field_22790-BH-14,0xFF556688);
    }

    /* ── Right panel ──────────────────────────────────────── */
    private void drawRight(class_332 ctx){
        /* Tab title */
        String[] titles={"POSITION","SIZE","ROTATION","COLOR"};
        // Indexed by tab, which switchTab only sets to 0 to 3.
        ctx.method_25300(field_22793,"§b"+titles[tab],
                field_22789-RW/2,RY_TITLE,0xFF44CCFF);

        // Without a primary cube the labels are left out, while the tab fields stay in place.
        if(selCube==null){
            ctx.method_25300(field_22793,"§8No cube selected",
                    field_22789-RW/2,RY_TITLE+29,0xFF445566);
            return;
        }
        int x=field_22789-RW+8;
        switch(tab){
            case 0:
                rowLbl(ctx,x,RY_FIRST,"§cX");
                rowLbl(ctx,x,RY_FIRST+ROW_H,"§aY");
                rowLbl(ctx,x,RY_FIRST+ROW_H*2,"§9Z");
                // Divider between the position and pivot rows, in the gap the POS layout leaves.
                ctx.method_25294(x-4,RY_FIRST+88,field_22789-4,RY_FIRST+89,0xFF1A1E3A);
                ctx.method_25303(field_22793,"§8── PIVOT ──",x,RY_FIRST+89,0xFF556688);
                rowLbl(ctx,x,RY_FIRST+94,"§cPX");
                rowLbl(ctx,x,RY_FIRST+122,"§aPY");
                rowLbl(ctx,x,RY_FIRST+150,"§9PZ");
                break;
            case 1:
                rowLbl(ctx,x,RY_FIRST,"§7Width");
                rowLbl(ctx,x,RY_FIRST+ROW_H,"§7Height");
                rowLbl(ctx,x,RY_FIRST+ROW_H*2,"§7Depth");
                break;
            case 2:
                rowLbl(ctx,x,RY_FIRST,"§cRX °");rowLbl(ctx,x,RY_FIRST+ROW_H,"§aRY °");rowLbl(ctx,x,RY_FIRST+ROW_H*2,"§9RZ °");
                break;
            case 3:
                rowLbl(ctx,x,RY_FIRST,"§cR  (0-255)");
                rowLbl(ctx,x,RY_FIRST+ROW_H,"§aG  (0-255)");
                rowLbl(ctx,x,RY_FIRST+ROW_H*2,"§9B  (0-255)");
                // Preview swatch under the three color rows, filled with the current color.
                int cy=RY_FIRST+90;
                ctx.method_25294(x-2,cy,field_22789-8,cy+22,0xFF111122);
                ctx.method_25294(x-1,cy+1,field_22789-9,cy+21,0xFF000000|selCube.color);
                // Masks off alpha so the hex shows six digits, such as #44AAFF.
                ctx.method_25300(field_22793,
                        String.format("#%06X",selCube.color&0x00FFFFFF),
                        field_22789-RW/2,cy+24,0xFF888888);
                break;
        }
    }
    private void rowLbl(class_332 ctx,int x,int labelY,String text){
        ctx.method_25303(field_22793,text,x,labelY,0xFFFFFF);
    }

    /* ── 3D ───────────────────────────────────────────────── */
    private void render3D(class_332 ctx){
        // Depth testing lets nearer cube faces hide farther ones; it is turned off again at the
        // end so the 2D panels draw normally.
        RenderSystem.enableDepthTest();
        class_4587 ms=ctx.method_51448();
        ms.method_22903();
        // Centres the scene in the gap between the panels: with width 800 it is 152 +
        // (800-152-175)/2 = 388.5.
        ms.method_46416(LW+(field_22789-LW-RW)/2f,field_22790/2f,300f);
        ms.method_22907(class_7833.field_40714.rotationDegrees(camY));
        ms.method_22907(class_7833.field_40716.rotationDegrees(camX));
        // The negative y factor flips the axis, since screen y grows downward and model y should
        // point up.
        ms.method_22905(zoom,-zoom,zoom);

        grid(ms); axes(ms);

        // Each cube is offset by its position, then rotated about its pivot: offsetting by the
        // pivot before the three rotations and back after them turns the cube around that point
        // instead of its corner.
        for(int i=0;i<GLOBAL_CUBES.size();i++){
            ModelCube c=GLOBAL_CUBES.get(i);
            ms.method_22903();
            ms.method_46416(c.x,c.y,c.z);
            ms.method_46416(c.pvx,c.pvy,c.pvz);
            ms.method_22907(class_7833.field_40714.rotationDegrees(c.rx));
            ms.method_22907(class_7833.field_40716.rotationDegrees(c.ry));
            ms.method_22907(class_7833.field_40718.rotationDegrees(c.rz));
            ms.method_46416(-c.pvx,-c.pvy,-c.pvz);
            // Selected cubes are drawn lighter and outlined; the axis gizmo appears only on the
            // primary one.
            solid(ms,c,selected.contains(i));
            if(selected.contains(i)){ wire(ms,c); if(i==selIdx) gizmo(ms,c); }
            ms.method_22909();
        }
        // Pops the camera transform pushed at the start, so the stack is balanced for the rest of
        // the render.
        ms.method_22909();
        RenderSystem.disableDepthTest();
    }


    /** Renders a list of ModelCubes as static geometry. */
    public static void renderCubeList(class_4587 ms,
                                      List<ModelCube> cubes) {
        // Same placement as render3D, pivot rotation included, so cubes look the same outside the
        // editor.
        for (ModelCube c : cubes) {
            ms.method_22903();
            ms.method_46416(c.x, c.y, c.z);
            ms.method_46416(c.pvx, c.pvy, c.pvz);
            ms.method_22907(class_7833.field_40714.rotationDegrees(c.rx));
            ms.method_22907(class_7833.field_40716.rotationDegrees(c.ry));
            ms.method_22907(class_7833.field_40718.rotationDegrees(c.rz));
            ms.method_46416(-c.pvx, -c.pvy, -c.pvz);
            drawStaticCube(ms, c);
            ms.method_22909();
        }
    }

    /**
     * Culling is off while drawing so faces show from both sides whatever their winding, and back
     * on afterwards.
     */
    private void solid(class_4587 ms,ModelCube c,boolean sel){
        Matrix4f mat=ms.method_23760().method_23761();
        class_289 t=class_289.method_1348();
        class_287 b=t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.disableCull();
        b.method_1328(class_293.class_5596.field_27382,class_290.field_1576);
        // Adds 0.18 to each channel of a selected cube: a red of 68/255 goes from about 0.27 to
        // about 0.45.
        float bst=sel?0.18f:0f;
        drawFaces(b,mat,c,c.w,c.h,c.d,bst);
        t.method_1350(); RenderSystem.enableCull();
    }

    /** Draws a cube without selection highlight. */
    public static void drawStaticCube(class_4587 ms, ModelCube c) {
        // Same pipeline as solid, with the boost fixed at 0.
        Matrix4f mat = ms.method_23760().method_23761();
        class_289 t = class_289.method_1348();
        class_287 b = t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.disableCull();
        b.method_1328(class_293.class_5596.field_27382,
                class_290.field_1576);
        drawFaces(b, mat, c, c.w, c.h, c.d, 0f);
        t.method_1350();
        RenderSystem.enableCull();
    }

    /**
     * Each face is one quad of four corners taken from the v0 to v3 tables at the same face index;
     * w, h and d come in as arguments, so a caller can draw a cube at another size than its own.
     */
    public static void drawFaces(class_287 b, Matrix4f mat,
                                 ModelCube c, float w, float h, float d, float boost) {
        // Fixed shade per face to fake lighting: the top at full brightness, the bottom darkest at
        // 0.35, the sides between.
        float[] br = {1f, 0.35f, 0.75f, 0.55f, 0.65f, 0.65f};
        float[][] v0 = {{0,h,0},{0,0,d},{0,0,0},{w,0,d},{0,0,d},{w,0,0}};
        float[][] v1 = {{w,h,0},{w,0,d},{w,0,0},{0,0,d},{0,0,0},{w,0,d}};
        float[][] v2 = {{w,h,d},{w,0,0},{w,h,0},{0,h,d},{0,h,0},{w,h,d}};
        float[][] v3 = {{0,h,d},{0,0,0},{0,h,0},{w,h,d},{0,h,d},{w,h,0}};
        for (int fi = 0; fi < 6; fi++) {
            int col = c.getFaceColor(fi);
            // The boost is added before clamping to 1, so a full channel stays at 1.
            float r = Math.min(1f, ((col >> 16) & 255) / 255f + boost);
            float g = Math.min(1f, ((col >> 8) & 255) / 255f + boost);
            float bl = Math.min(1f, (col & 255) / 255f + boost);
            float bri = br[fi];
            // Every corner of a face gets the same shaded color, with alpha 0.92 for a slight
            // see-through look.
            b.method_22918(mat, v0[fi][0], v0[fi][1], v0[fi][2]).method_22915(r * bri, g * bri, bl * bri, 0.92f).method_1344();
            b.method_22918(mat, v1[fi][0], v1[fi][1], v1[fi][2]).method_22915(r * bri, g * bri, bl * bri, 0.92f).method_1344();
            b.method_22918(mat, v2[fi][0], v2[fi][1], v2[fi][2]).method_22915(r * bri, g * bri, bl * bri, 0.92f).method_1344();
            b.method_22918(mat, v3[fi][0], v3[fi][1], v3[fi][2]).method_22915(r * bri, g * bri, bl * bri, 0.92f).method_1344();
        }
    }


    /**
     * Depth testing is off for the outline so it shows through other cubes; it is turned back on
     * afterwards.
     */
    private void wire(class_4587 ms,ModelCube c){
        Matrix4f m=ms.method_23760().method_23761();
        class_289 t=class_289.method_1348(); class_287 b=t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        RenderSystem.disableDepthTest();
        b.method_1328(class_293.class_5596.field_29344,class_290.field_1576);
        float w=c.w,h=c.h,d=c.d;
        // Four bottom edges, four top edges and four verticals make the box's twelve edges.
        wl(b,m,0,0,0,w,0,0);wl(b,m,w,0,0,w,0,d);wl(b,m,w,0,d,0,0,d);wl(b,m,0,0,d,0,0,0);
        wl(b,m,0,h,0,w,h,0);wl(b,m,w,h,0,w,h,d);wl(b,m,w,h,d,0,h,d);wl(b,m,0,h,d,0,h,0);
        wl(b,m,0,0,0,0,h,0);wl(b,m,w,0,0,w,h,0);wl(b,m,w,0,d,w,h,d);wl(b,m,0,0,d,0,h,d);
        t.method_1350(); RenderSystem.enableDepthTest();
    }
    /**
     * One yellow line segment from the first point to the second.
     */
    private void wl(class_287 b, Matrix4f m, float x0, float y0, float z0, float x1, float y1, float z1){
        b.method_22918(m, x0, y0, z0).method_22915(1f, 0.85f, 0.10f, 1f).method_1344();
        b.method_22918(m, x1, y1, z1).method_22915(1f, 0.85f, 0.10f, 1f).method_1344();
    }

    private void gizmo(class_4587 ms,ModelCube c){
        Matrix4f m=ms.method_23760().method_23761();
        class_289 t=class_289.method_1348(); class_287 b=t.method_1349();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(class_757::method_34540);
        b.method_1328(class_293.class_5596.field_29344,class_290.field_1576);
        // Three lines of length 2.5 from the cube's centre in its local frame: red along x, green
        // along y, blue along z.
        float cx=c.w/2,cy=c.h/2,cz=c.d/2,L=2.5f;
        b.method_22918(m,cx,cy,cz).method_22915(1f,0.2f,0.2f,1f).method_1344();b.method_22918(m,cx+L,cy,cz).method_22915(1f,0.2f,0.2f,1f).method_1344();
        b.method_22918(m,cx,cy,cz).method_22915(0.2f,1f,0.2f,1f).method_1344();b.method_22918(m,cx,cy+L,cz).method_22915(0.2f,1f,0.2f,1f).method_1344();
        b.method_22918(m,cx,cy,cz).method_22915(0.2f,0.4f,1f,1f).method_1344();b.method_22918(m,cx,cy,cz+L).method_22915(0.2f,0.4f,1f,1f).method_1344();
        t.method_1350(); RenderSystem.enableDepthTest();
    }

    private void grid(class_4587 ms){
        Matrix4f m=ms.method_23760().method_23761();
        class_289 t=class_289.method_1348(); class_287 b=t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        b.method_1328(class_293.class_5596.field_29344,class_290.field_1576);
        // Lines at each whole unit from -16 to 16 in both directions, 33 each way; the lines
        // through 0 are brighter and more opaque.
        for(int i=-16;i<=16;i++){
            float a=(i==0)?0.45f:0.12f, br=(i==0)?0.40f:0.18f;
            b.method_22918(m,i,0,-16).method_22915(br,br,br+0.05f,a).method_1344(); b.method_22918(m,i,0,16).method_22915(br,br,br+0.05f,a).method_1344();
            b.method_22918(m,-16,0,i).method_22915(br,br,br+0.05f,a).method_1344(); b.method_22918(m,16, 0,i).method_22915(br,br,br+0.05f,a).method_1344();
        }
        t.method_1350();
    }
    private void axes(class_4587 ms){
        Matrix4f m=ms.method_23760().method_23761();
        class_289 t=class_289.method_1348(); class_287 b=t.method_1349();
        RenderSystem.setShader(class_757::method_34540);
        b.method_1328(class_293.class_5596.field_29344,class_290.field_1576);
        b.method_22918(m,-2,0, 0).method_22915(1f,0.3f,0.3f,0.7f).method_1344(); b.method_22918(m,2, 0, 0).method_22915(1f,0.3f,0.3f,0.7f).method_1344();
        b.method_22918(m,0,-2, 0).method_22915(0.3f,1f,0.3f,0.7f).method_1344(); b.method_22918(m,0, 2, 0).method_22915(0.3f,1f,0.3f,0.7f).method_1344();
        b.method_22918(m,0,0,-2).method_22915(0.3f,0.5f,1f,0.7f).method_1344(); b.method_22918(m,0,0, 2 ).method_22915(0.3f,0.5f,1f,0.7f).method_1344();
        t.method_1350();
    }
    /**
     * Space from L7 down to the transform info box, in rows: height 360 gives (360-140-16-75)/20 =
     * 6 rows; short screens can give 0.
     */
    private int visRows(){ return (field_22790-L7-BH-75)/LH; }
    /**
     * Fills the screen with 18-pixel tiles of two alternating dark shades.
     */
    private void checker(class_332 ctx){
        int s=18;
        for(int cy=0;cy*s<field_22790;cy++)
            for(int cx=0;cx*s<field_22789;cx++)
                ctx.method_25294(cx*s,cy*s,(cx+1)*s,(cy+1)*s,(cx+cy)%2==0?0xFF0B0B16:0xFF0D0D1B);
    }

    /* ══════════════════════════════════════════════════════════
       INPUT
       ══════════════════════════════════════════════════════════ */
    @Override
    public boolean method_25402(double mx,double my,int btn){
        // During a transform a left click confirms it; other buttons fall through to the usual
        // handling.
        if(tm!=TM.NONE){ if(btn==0){confTM();return true;} }
        if(mx>=8&&mx<LW-8&&my>=L7){
            // Row under the pointer: with scroll 0 and my 185, (185-140)/20 = 2, the third visible
            // row.
            int idx=scroll+(int)(my-L7)/LH;
            // Only the rows drawLeft draws take the click; below them the controls get it.
            if(idx>=0&&idx<Math.min(scroll+visRows(),GLOBAL_CUBES.size())){
                // Shift-click adds or removes a row from the selection; a plain click stores an
                // undo snapshot and selects only that row.
                if(method_25442()) togSel(idx); else { su(); selCube(idx); }
                // The row takes the focus from any text field, so Delete then acts on the cubes.
                method_25395(null); return true;
            }
        }
        return super.method_25402(mx,my,btn);
    }

    @Override
    public boolean method_25403(double mx,double my,int btn,double dx,double dy){
        // During a transform every drag is sent to applyTM with the pointer position.
        if(tm!=TM.NONE){applyTM(mx,my);return true;}
        // Button 1 orbits the camera at 0.4 degrees per unit of drag.
        if(btn==1){ camX+=(float)(dx*0.4f); camY+=(float)(dy*0.4f); return true; }
        return super.method_25403(mx,my,btn,dx,dy);
    }

    @Override
    public boolean method_25401(double mx,double my,double amount){
        // Over the viewport the wheel zooms in steps of 1.5, kept between 5 and 100; over the left
        // panel it scrolls the cube list.
        if(mx>LW&&mx<field_22789-RW) zoom=Math.max(5f,Math.min(100f,zoom+(float)(amount*1.5)));
        else if(mx<LW) scroll=Math.max(0,scroll-(int)amount);
        return true;
    }

    @Override
    public boolean method_25404(int key,int scan,int mod){
        // Read once so every shortcut below agrees on whether Ctrl is held.
        boolean ctrl=(mod&GLFW.GLFW_MOD_CONTROL)!=0;
        // During a transform only confirm, cancel and the axis keys act; any other key is
        // swallowed so no shortcut fires mid-transform.
        if(tm!=TM.NONE){
            if(key==GLFW.GLFW_KEY_ENTER||key==GLFW.GLFW_KEY_KP_ENTER){confTM();return true;}
            if(key==GLFW.GLFW_KEY_ESCAPE){cancTM();return true;}
            if(key==GLFW.GLFW_KEY_X){tAxis='X';notify("Axis: X");return true;}
            if(key==GLFW.GLFW_KEY_Y){tAxis='Y';notify("Axis: Y");return true;}
            if(key==GLFW.GLFW_KEY_Z){tAxis='Z';notify("Axis: Z");return true;}
            return true;
        }
        // Outside a transform Escape is handled before the field check, so it acts even while a
        // field has focus.
        if(key==GLFW.GLFW_KEY_ESCAPE){mc().method_1507(null);return true;}
        // A focused text field gets the key first; plain keys stop there, and Ctrl shortcuts it
        // leaves (Ctrl+S, Ctrl+Z) still reach the editor.
        if(method_25399() instanceof class_342&&(super.method_25404(key,scan,mod)||!ctrl)) return true;
        // Snapshot first so one undo brings the deleted cubes back.
        if(key==GLFW.GLFW_KEY_DELETE){su();delSel();return true;}
        // Ctrl+Z undoes and Ctrl+Shift+Z redoes.
        if(ctrl&&key==GLFW.GLFW_KEY_Z){if((mod&GLFW.GLFW_MOD_SHIFT)!=0) redo(); else undo();return true;}
        if(ctrl&&key==GLFW.GLFW_KEY_C){copy();return true;}
        if(ctrl&&key==GLFW.GLFW_KEY_V){su();paste();return true;}
        if(ctrl&&key==GLFW.GLFW_KEY_S){saveM();return true;}
        // The G, S and R keys need the toggle on and a selection; the Ctrl check keeps Ctrl+S for
        // saving.
        if(blenderKeys&&!selected.isEmpty()){
            // The origin is the screen centre, so the first drag measures from there; a pointer
            // already 100 pixels right of centre moves the cubes 5 units at once.
            if(key==GLFW.GLFW_KEY_G&&!ctrl){tSX=field_22789/2.0;tSY=field_22790/2.0;startTM(TM.GRAB);return true;}
            if(key==GLFW.GLFW_KEY_S&&!ctrl){tSX=field_22789/2.0;tSY=field_22790/2.0;startTM(TM.SCALE);return true;}
            if(key==GLFW.GLFW_KEY_R&&!ctrl){tSX=field_22789/2.0;tSY=field_22790/2.0;startTM(TM.ROTATE);return true;}
        }
        // Puts the camera back to its starting angles and zoom; it needs a primary cube but does
        // not aim at it.
        if(key==GLFW.GLFW_KEY_F&&selCube!=null){camX=30;camY=-20;zoom=20;notify("Focused");return true;}
        // Numpad presets for front, right and top views; zoom is left as it is.
        if(key==GLFW.GLFW_KEY_KP_0){camX=0;camY=0;notify("Front View");return true;}
        if(key==GLFW.GLFW_KEY_KP_2){camX=90;camY=0;notify("Right View");return true;}
        if(key==GLFW.GLFW_KEY_KP_4){camX=0;camY=-90;notify("Top View");return true;}
        return super.method_25404(key,scan,mod);
    }

    /**
     * 140 frames of display, restarted by each new message.
     */
    public void notify(String msg){ notif=msg; notifT=140; }
    @Override public boolean method_25421(){ return false; }
    @Override public boolean method_25422(){ return false; }

    /**
     * Empty or unparsable text gives 0, so a half-typed value such as "-" sets the field's target
     * to 0.
     */
    private float pf(String s){ try{return Float.parseFloat(s.trim());}catch(Exception e){return 0;} }
    /**
     * Whole values print without decimals (2.0 as "2"), others with two (1.234 as "1.23"); the
     * root locale keeps the decimal point that pf parses.
     */
    private String fmt(float v){ return v==(int)v?String.valueOf((int)v):String.format(Locale.ROOT,"%.2f",v); }
    /**
     * Clamps v into the range mn to mx: 300 in 0 to 255 gives 255.
     */
    private int cl(int v,int mn,int mx){ return Math.max(mn,Math.min(mx,v)); }
}

/*
 * Shows an editor that lays a cube's six faces out as a cross, lets the user pick a face by
 * clicking it, and edits that face's colour with three RGB sliders and a 20-swatch palette. The
 * pr/pg/pb fields hold the working colour. Selecting a face loads them from the cube, and every
 * slider move, swatch click or Apply press writes them back to the selected face at once. The draw
 * methods and the click handler each compute the same positions on their own, so a layout change
 * must be made in both.
 */
package velvanex.livemodel.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * UV 색상 편집기.
 * 큐브를 펼친 상태로 보여주며, 면별 색상을 픽커로 수정.
 */
@Environment(EnvType.CLIENT)
public class UVEditorScreen extends class_437 {

    private final class_437   parent;
    private final EditorScreen.ModelCube cube;

    // ── 6면 펼침 레이아웃 ──────────────────────────────
    // 십자형 레이아웃 (col, row)
    //        [TOP]
    // [LEFT][FRONT][RIGHT][BACK]
    //      [BOTTOM]
    private static final int[][] LAYOUT = {
            {1,0}, // TOP
            {1,2}, // BOTTOM
            {1,1}, // FRONT
            {3,1}, // BACK
            {0,1}, // LEFT
            {2,1}  // RIGHT
    };
    /**
     * Index order must match the LAYOUT rows, and the index is the face number passed to
     * getFaceColor and setFaceColor; index 2 is FRONT, the face selected on open.
     */
    private static final String[] FACE_NAMES = {"TOP","BOTTOM","FRONT","BACK","LEFT","RIGHT"};
    /**
     * Cells step by CELL+2, leaving a 2 px gap; e.g. BACK at column 3, row 1 lands at
     * x=30+3*58=204, y=36+58=94 and ends at x=260, left of the picker panel's edge at 276.
     */
    private static final int CELL = 56;   // 면 셀 크기 (px)
    private static final int UNFOLD_X = 30;
    private static final int UNFOLD_Y = 36;

    // ── 색상 피커 ──────────────────────────────────────
    private static final int  PANEL_X  = 282, PANEL_W = 200;
    /**
     * The slider track starts at x+SL_X+32 and is SL_W wide; click and drag both map positions
     * across this width to 0–255.
     */
    private static final int  SL_X = 16, SL_W = 152, SL_H = 10;
    private static final int  PAL_COLS = 10, PAL_CELL = 18;
    /**
     * Twenty swatches in PAL_COLS columns make two rows; the Apply button's y offset of 116+36+8
     * counts on exactly these two 18 px rows.
     */
    private static final int[] PALETTE = {
            0xFFFF4444,0xFFFF8844,0xFFFFFF44,0xFF44FF44,0xFF44FFFF,
            0xFF4488FF,0xFF8844FF,0xFFFF44FF,0xFFFFFFFF,0xFFCCCCCC,
            0xFF888888,0xFF444444,0xFF000000,0xFF663300,0xFF336600,
            0xFF003366,0xFFFFCC00,0xFF00FFAA,0xFFFF0066,0xFF6600FF,
    };

    // ── 상태 ──────────────────────────────────────────
    private int selFace = 2;
    /**
     * Working colour components, each 0–255; the constructor overwrites them from the cube, so
     * these starting values are never shown.
     */
    private int pr=255, pg=100, pb=100;
    /**
     * Index of the slider being dragged (0 R, 1 G, 2 B), or -1 when none; it is set on a slider
     * click and cleared on any mouse release.
     */
    private int dragSlider = -1;

    public UVEditorScreen(class_437 parent, EditorScreen.ModelCube cube) {
        super(class_2561.method_43470("UV / Face Color Editor"));
        this.parent = parent;
        this.cube   = cube;
        loadFaceColor(selFace);
    }

    /**
     * Splits the stored ARGB value into components and drops alpha, e.g. 0xFF336600 gives 51, 102,
     * 0.
     */
    private void loadFaceColor(int fi) {
        int c = cube.getFaceColor(fi);
        pr=(c>>16)&0xFF; pg=(c>>8)&0xFF; pb=c&0xFF;
    }

    @Override
    protected void method_25426() {
        method_37067();
        method_37063(class_4185.method_46430(class_2561.method_43470("← Back"),
                        b -> class_310.method_1551().method_1507(parent))
                .method_46434(8,5,56,14).method_46431());
        // The two bottom buttons share a row 26 px above the bottom edge, with Reset Face placed 4
        // px right of the 110 px-wide Apply button.
        int bx = field_22789/2 - 84;
        method_37063(class_4185.method_46430(class_2561.method_43470("Apply to All Faces"), b -> applyAll())
                .method_46434(bx,field_22790-26,110,14).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Reset Face"), b -> resetFace())
                .method_46434(bx+114,field_22790-26,70,14).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float d) {
        // Full background first, then a 22 px title bar with a 1 px accent line along its last
        // row.
        ctx.method_25294(0,0,field_22789,field_22790,0xFF0A0A12);
        ctx.method_25294(0,0,field_22789,22,0xFF040408);
        ctx.method_25294(0,21,field_22789,22,0xFF1A1E3A);
        ctx.method_25300(field_22793,"§bUV EDITOR §7│ §f"+cube.name,field_22789/2,6,0xFFFFFF);

        ctx.method_25294(0,field_22790-16,field_22789,field_22790,0xFF040408);
        ctx.method_25294(0,field_22790-16,field_22789,field_22790-15,0xFF1A1E3A);
        ctx.method_25303(field_22793,
                "§7Selected: §f"+FACE_NAMES[selFace]+"  §8│  §7Click a face to select  │  Adjust sliders or pick palette",
                6,field_22790-11,0xFFFFFF);

        drawUnfold(ctx,mx,my);
        drawPicker(ctx,mx,my);
        // The superclass call comes last so the buttons are drawn over the editor content.
        super.method_25394(ctx,mx,my,d);
    }

    private void drawUnfold(class_332 ctx,int mx,int my) {
        int ox=UNFOLD_X, oy=UNFOLD_Y;
        ctx.method_25303(field_22793,"§8Cube Unfolded Layout",ox,oy-12,0xFF556688);

        for(int fi=0;fi<6;fi++) {
            int cx=ox+LAYOUT[fi][0]*(CELL+2), cy=oy+LAYOUT[fi][1]*(CELL+2);
            boolean hov=mx>=cx&&mx<cx+CELL&&my>=cy&&my<cy+CELL;
            boolean sel=fi==selFace;
            int fc=cube.getFaceColor(fi);

            // 면 채우기
            ctx.method_25294(cx,cy,cx+CELL,cy+CELL,fc|0xFF000000);
            // 테두리
            int border=sel?0xFFFFFFFF:hov?0xFFAABBFF:0xFF334466;
            // Four 1 px strips form the outline: white when selected, light blue when hovered,
            // dark otherwise.
            ctx.method_25294(cx,cy,cx+CELL,cy+1,border);
            ctx.method_25294(cx,cy+CELL-1,cx+CELL,cy+CELL,border);
            ctx.method_25294(cx,cy,cx+1,cy+CELL,border);
            ctx.method_25294(cx+CELL-1,cy,cx+CELL,cy+CELL,border);
            // A translucent bar near the top edge also marks the selected face.
            if(sel) ctx.method_25294(cx+2,cy+2,cx+CELL-2,cy+5,0xAAFFFFFF);

            ctx.method_25300(field_22793,FACE_NAMES[fi],cx+CELL/2,cy+CELL/2-5,0xFFFFFFFF);
            // Only the low 24 bits are printed, so the label shows RGB without alpha.
            ctx.method_25300(field_22793,"§8#"+String.format("%06X",fc&0xFFFFFF),cx+CELL/2,cy+CELL/2+5,0xFFFFFFFF);
        }

        // Three rows of CELL+2 plus 4 px gives 36+174+4=214, just below the BOTTOM cell, which
        // ends at 208.
        int bottom=oy+3*(CELL+2)+4;
        ctx.method_25303(field_22793,"§8← Left  Front  Right  Back →",ox,bottom,0xFF445566);
    }

    private void drawPicker(class_332 ctx,int mx,int my) {
        int px=PANEL_X, py=UNFOLD_Y;
        ctx.method_25294(px-6,py-6,px+PANEL_W+6,py+260,0xFF0D0D1A);
        ctx.method_25294(px-6,py-6,px+PANEL_W+6,py-5,0xFF2244AA);

        ctx.method_25303(field_22793,"§bCOLOR PICKER",px,py,0xFFFFFF);

        // 현재 색 미리보기
        int cur=0xFF000000|(pr<<16)|(pg<<8)|pb;
        ctx.method_25294(px,py+12,px+PANEL_W,py+42,0xFF111111);
        // The 1 px inset leaves the dark rim showing as a frame. The hex label XORs the colour
        // with white, e.g. #FF6464 gives text #009B9B.
        ctx.method_25294(px+1,py+13,px+PANEL_W-1,py+41,cur);
        // 글자는 미리보기 색의 반전색으로 표시
        ctx.method_25300(field_22793,String.format("#%06X",cur&0xFFFFFF),
                px+PANEL_W/2,py+22,0xFFFFFFFF^(cur&0x00FFFFFF)|0xFF000000);

        // Sliders sit 18 px apart at py+50, +68 and +86; the click handler repeats these offsets
        // in sliderYs.
        drawSlider(ctx,mx,my,px,py+50,pr,0xFFFF4444,"R");
        drawSlider(ctx,mx,my,px,py+68,pg,0xFF44FF44,"G");
        drawSlider(ctx,mx,my,px,py+86,pb,0xFF4488FF,"B");

        ctx.method_25303(field_22793,"§8Quick Palette",px,py+106,0xFF556688);
        for(int i=0;i<PALETTE.length;i++) {
            // Swatch i goes to column i%10, row i/10, e.g. i=13 lands at px+54, py+134.
            int ppx=px+(i%PAL_COLS)*PAL_CELL, ppy=py+116+(i/PAL_COLS)*PAL_CELL;
            // The hit area is PAL_CELL-1 = 17 px, which leaves a 1 px gap between swatches that
            // triggers nothing.
            boolean hov=mx>=ppx&&mx<ppx+PAL_CELL-1&&my>=ppy&&my<ppy+PAL_CELL-1;
            ctx.method_25294(ppx,ppy,ppx+PAL_CELL-1,ppy+PAL_CELL-1,hov?0xFF333355:0xFF111122);
            ctx.method_25294(ppx+1,ppy+1,ppx+PAL_CELL-2,ppy+PAL_CELL-2,PALETTE[i]);
        }

        int applyY=py+116+36+8;
        boolean applyHov=mx>=px&&mx<px+PANEL_W&&my>=applyY&&my<applyY+16;
        ctx.method_25294(px,applyY,px+PANEL_W,applyY+16,applyHov?0xEE224488:0xCC112244);
        ctx.method_25294(px,applyY,px+PANEL_W,applyY+1,0xFF4477CC);
        ctx.method_25300(field_22793,"§fApply to Selected Face",px+PANEL_W/2,applyY+4,0xFFFFFFFF);
    }

    private void drawSlider(class_332 ctx,int mx,int my,int x,int y,int value,int color,String label) {
        ctx.method_25303(field_22793,label+": "+value,x,y,0xFFCCCCCC);
        int bx=x+SL_X+32;
        ctx.method_25294(bx,y,bx+SL_W,y+SL_H,0xFF111122);
        // Maps 0–255 onto 0–152 px with truncation, e.g. 128 gives 76. At 0 the fill is skipped
        // and only the handle shows.
        int filled=(int)(SL_W*value/255f);
        if(filled>0) ctx.method_25294(bx,y,bx+filled,y+SL_H,color);
        int hx=bx+filled;
        // The 5 px handle straddles the end of the fill and overhangs the track by 1 px above and
        // below.
        ctx.method_25294(hx-2,y-1,hx+3,y+SL_H+1,0xFFFFFFFF);
    }

    /**
     * Checks faces, then swatches, then the Apply button, then sliders, and returns true at the
     * first hit; the superclass handler runs only when none of them was hit.
     */
    @Override
    public boolean method_25402(double mx,double my,int btn) {
        // 면 선택
        for(int fi=0;fi<6;fi++) {
            int cx=UNFOLD_X+LAYOUT[fi][0]*(CELL+2), cy=UNFOLD_Y+LAYOUT[fi][1]*(CELL+2);
            // Selecting a face only reloads the sliders from that face; nothing is written.
            if(mx>=cx&&mx<cx+CELL&&my>=cy&&my<cy+CELL){selFace=fi;loadFaceColor(fi);return true;}
        }
        // 팔레트
        int px=PANEL_X, py=UNFOLD_Y;
        for(int i=0;i<PALETTE.length;i++) {
            int ppx=px+(i%PAL_COLS)*PAL_CELL, ppy=py+116+(i/PAL_COLS)*PAL_CELL;
            if(mx>=ppx&&mx<ppx+PAL_CELL-1&&my>=ppy&&my<ppy+PAL_CELL-1){
                // A swatch click loads the swatch into the sliders and writes it to the selected
                // face at once.
                int c=PALETTE[i]; pr=(c>>16)&0xFF; pg=(c>>8)&0xFF; pb=c&0xFF; applyCurrent(); return true;
            }
        }
        int applyY=py+116+36+8;
        if(mx>=px&&mx<px+PANEL_W&&my>=applyY&&my<applyY+16){applyCurrent();return true;}
        // 슬라이더
        int[] sliderYs={py+50,py+68,py+86};
        int bx=px+SL_X+32;
        for(int i=0;i<3;i++){
            int sy=sliderYs[i];
            // The hit band reaches 2 px above and below the 10 px track.
            if(mx>=bx&&mx<bx+SL_W&&my>=sy-2&&my<sy+SL_H+2){
                // The maths runs in double because mx is double, e.g. 76 px into the track gives
                // 76/152*255 = 127.5, truncated to 127. A click inside the track stays below 255,
                // so the clamp only matters at the edges.
                int val=clamp((int)((mx-bx)/SL_W*255),0,255);
                setSlider(i,val); applyCurrent(); dragSlider=i; return true;
            }
        }
        return super.method_25402(mx,my,btn);
    }

    /**
     * While a drag is active, the value follows the cursor's x even outside the track, with clamp
     * pinning it to 0 or 255; y is ignored.
     */
    @Override
    public boolean method_25403(double mx,double my,int btn,double dx,double dy){
        // The track's left edge here is PANEL_X+SL_X+32 = 282+16+32 = 330, which must equal the
        // px+SL_X+32 used on click, or a drag would jump the value when it starts.
        if(dragSlider>=0){ int bx=PANEL_X+SL_X+32; int val=clamp((int)((mx-bx)/SL_W*255),0,255); setSlider(dragSlider,val); applyCurrent(); return true;}
        return super.method_25403(mx,my,btn,dx,dy);
    }

    /**
     * A release of any mouse button ends the drag.
     */
    @Override
    public boolean method_25406(double mx,double my,int btn){dragSlider=-1;return super.method_25406(mx,my,btn);}

    /**
     * Ids outside 0–2 change nothing.
     */
    private void setSlider(int id,int v){switch(id){case 0->pr=v;case 1->pg=v;case 2->pb=v;}}
    /**
     * Alpha is forced to 0xFF, so applied colours are always opaque.
     */
    private void applyCurrent(){cube.setFaceColor(selFace,0xFF000000|(pr<<16)|(pg<<8)|pb);}
    /**
     * Writes the picker colour to all six faces and leaves the selection unchanged.
     */
    private void applyAll(){int c=0xFF000000|(pr<<16)|(pg<<8)|pb;for(int i=0;i<6;i++)cube.setFaceColor(i,c);}
    /**
     * Writes the cube's base color straight into faceColors without going through setFaceColor,
     * then reloads the sliders. When faceColors is null, only the reload happens.
     */
    private void resetFace(){if(cube.faceColors!=null)cube.faceColors[selFace]=cube.color;loadFaceColor(selFace);}

    private int clamp(int v,int mn,int mx){return Math.max(mn,Math.min(mx,v));}
    @Override
    public boolean method_25421(){return false;}
}

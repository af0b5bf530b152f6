/*
 * Loads a packed sprite description into static arrays and uses it to draw and measure items on a
 * MIDP Graphics. The description holds sub-images cut from atlas images, frames built from
 * positioned parts, and animations made of frame or animation entries. loadChMData must run before
 * the lookup and render methods, because they index the arrays it fills. An item id keeps its kind
 * (0 sub-image, 1 frame, 2 animation) in the bits above bit 13 and its index in the low 13 bits;
 * render, getRect, getWidth and getHeight split such an id and dispatch, and frames and animations
 * recurse into their parts. Animation playback follows the shared Menu.iPaintCounter, moving one
 * entry every ANIMATION_SPEED ticks.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class ChM{

    /**
     * Anchors combine the MIDP Graphics bits, for example ANC_TOPLEFT 20 is TOP 16 plus LEFT 4,
     * and ANC_CENTER 3 is HCENTER 1 plus VCENTER 2.
     */
    public static final int
            ANC_TOPLEFT = 20,
            ANC_TOP = 17,
            ANC_TOPRIGHT = 24,
    
            ANC_LEFT = 6,
            ANC_CENTER = 3,
            ANC_RIGHT = 10,
    
            ANC_BOTTOMLEFT = 36,
            ANC_BOTTOM = 33,
            ANC_BOTTOMRIGHT = 40;
            
    private static short[] m_simg ;//bb_flip:3, ind:13
    /**
     * Source offset of each sub-image inside its atlas image, read as one byte per sub-image and
     * parallel to m_simg.
     */
    private static byte[] m_sx ; 
    private static byte[] m_sy ; 
    /**
     * m_sw and m_sh hold simg_count plus borders_count entries, so they are longer than m_simg,
     * m_sx and m_sy.
     */
    private static short[] m_sw ; 
    private static short[] m_sh ; 
    
    /**
     * Frame f owns the parts from frame_start[f] up to but not including frame_start[f + 1], so
     * this array holds one more entry than there are frames.
     */
    public static short[] frame_start ;
    public static short[] part_sub ;//bb_type:3, ind:13
    /**
     * Part offsets are relative to the origin of the frame that owns them.
     */
    public static short[] part_x ;
    public static short[] part_y ;
    
    /**
     * Animation a owns the anim_entry slots from anim_start[a] up to anim_start[a + 1], so the
     * last animation also needs a closing entry.
     */
    public static short[] anim_start ;
    public static short[] anim_entry ;//bb_type:3, ind:13
    
    /**
     * Packed ids keep 13 bits of index (0 to 8191), and the kind sits above them, so getFrame(5)
     * yields 8197 and getType(8197) yields 1.
     */
    public static final int SHIFT_PART_TYPE = 13 ;
    public static final int MASK_PART_ID = 0x1FFF ;
    public static short getFrame(int ind){
        return (short)(ind | (1 << SHIFT_PART_TYPE)) ;
    }
    public static short getAnim(int ind) {
        return (short)(ind | (2 << SHIFT_PART_TYPE)) ;
    }
    public static int getIndex(int t){
        return t & MASK_PART_ID ;
    }
    public static int getType(int t){
        return t >> SHIFT_PART_TYPE ;
    }
    
    /**
     * Reads the arrays in a fixed order: both counts, the five sub-image arrays, frames with their
     * parts, then animations. A change to this order must match the file layout, or every later
     * array is misread.
     */
    public static void loadChMData(String name) throws Exception{
        DataInputStream ds = Dev.getFile(name) ;
        short simg_count = ds.readShort() ;
        short borders_count = ds.readShort() ;
        m_simg = Dev.readShortArray(ds, simg_count) ;
        m_sx = Dev.readByteArray(ds, simg_count) ;
        m_sy = Dev.readByteArray(ds, simg_count) ;
        m_sw = Dev.readShortArray(ds, simg_count + borders_count) ;
        m_sh = Dev.readShortArray(ds, simg_count + borders_count) ;
        
        frame_start = Dev.readShortArray(ds,ds.readShort()) ;
        short part_count = ds.readShort() ;
        part_sub = Dev.readShortArray(ds,part_count) ;
        part_x = Dev.readShortArray(ds,part_count) ;
        part_y = Dev.readShortArray(ds,part_count) ;
        
        anim_start = Dev.readShortArray(ds,ds.readShort()) ;
        anim_entry = Dev.readShortArray(ds,ds.readShort()) ;
        ds.close() ;
    }
    
    /**
     * Rectangles here are int[4] indexed by RC_L, RC_T, RC_R and RC_B, and they are turned into x,
     * y, width and height. A null clip leaves the current clip unchanged.
     */
    static public void setClip(Graphics g, int[] clip){
        if(clip != null)
            g.setClip(clip[RC_L], clip[RC_T], clip[RC_R] - clip[RC_L], clip[RC_B] - clip[RC_T]);
    }
        
    /**
     * Returns the shift that turns an anchored point into a left edge: for a width of 30, HCENTER
     * gives -15, RIGHT gives -30, and LEFT or no horizontal bit gives 0.
     */
    public static int getAnchorX(int w,int Anchor){
        int res=0;
        if((Anchor & Graphics.HCENTER) == Graphics.HCENTER) res = -(w >>>1);
        else if((Anchor & Graphics.RIGHT) == Graphics.RIGHT) res = -w;
        return res;
    }
    public static int getAnchorY(int h,int Anchor){
        int res=0;
        if((Anchor & Graphics.VCENTER) == Graphics.VCENTER) res = -(h >>>1);
        else if((Anchor & Graphics.BOTTOM) == Graphics.BOTTOM) res = -h;
        return res;
    }

    /**
     * Checks only the upper bound against the non-border sub-image count.
     */
    public static boolean isSubCorrect(int ind){
        return ind < m_simg.length;
    }
    /**
     * Index -1 means no sub-image, so the accessors return 0 for it instead of reading the arrays.
     */
    public static short getSubImageX(int ind){
        if (ind == -1)
            return 0;
        
        return Dev.fromByte(m_sx[ind]);
    }
    public static short getSubImageY(int ind){
        if(ind == -1)
            return 0 ;
        
        return Dev.fromByte(m_sy[ind]);
    }
    public static short getSubImageWidth(int ind){
        if(ind == -1)
            return 0 ;
        
        return Dev.fromByte(m_sw[ind]);
    }
    public static short getSubImageHeight(int ind){
        if(ind == -1)
            return 0 ;
        
        return Dev.fromByte(m_sh[ind]) ;
    }

    /**
     * The low 13 bits pick the atlas image handed to Menu.getImage, and the high bits are the flip
     * read by getSubImageFlip.
     */
    public static int getSubImage(int ind) {
        if(ind == -1)
            return -1 ;
        
        return m_simg[ind] & MASK_PART_ID ;
    }
    public static int getSubImageFlip(int ind)
    {
        if(ind == -1)
            return 0 ;
        
        return m_simg[ind] >> SHIFT_PART_TYPE ;
    }
    
    private static int getFlip(int f)
    {
        return f ;
    }

    public static void renderImage(Graphics g, int img_id, int x, int y, int anc, int[] clip){
        renderImage(g, Menu.getImage(img_id), x, y, anc, clip);
    }
    /**
     * Shifts the anchored position to the top-left corner and narrows the clip to the image
     * bounds, then draws only if the resulting clip width is positive. The narrowed clip stays set
     * on g afterwards.
     */
    public static void renderImage(Graphics g, Image img, int x, int y, int anc, int[] clip){
        if (img == null)
            return;
        
        ChM.setClip(g, clip);
        
        x += getAnchorX(img.getWidth(), anc);
        y += getAnchorY(img.getHeight(), anc);
        g.clipRect(x, y, img.getWidth(), img.getHeight()) ;
        if((g.getClipWidth() | g.getClipWidth()) > 0)
            g.drawImage(img, x, y, 0);
    }

    /**
     * Centres an item in box. Sub-images are centred through the anchor; frames and animations are
     * placed so that the centre of the frame rectangle lands on the box centre. For example, box
     * [0,0,100,60] has centre (50,30), and a frame rect [-10,-20,30,0] has centre (10,-10), so the
     * frame origin becomes (40,40). Any type other than 0 or 1 is treated as an animation.
     */
    public static void renderImgInBox(Graphics g, int img_id, int type, int[] box, int[] clip)
    {
        
        int cx = (box[RC_R] + box[RC_L]) / 2 ;
        int cy = (box[RC_B] + box[RC_T]) / 2 ;
        
        if (type == 0/*subimage*/)
        {
            renderSubImage(g, img_id, cx, cy, Graphics.HCENTER | Graphics.VCENTER, clip, false) ;
        }
        else
        {
            
            int start_frame_index ;
            // An animation is measured by its first frame and played from counter 0, so later
            // frames may fall outside the box if their size differs.
            if (type == 1)
                start_frame_index = img_id ;
            else
                start_frame_index = getAnimFirstFrame(img_id) ;

            int[] rect = getFrameRect(start_frame_index) ;
            
            cx = cx - (rect[RC_R] + rect[RC_L]) / 2 ;
            cy = cy - (rect[RC_B] + rect[RC_T]) / 2 ;
            if (type == 1)
                renderFrameImage(g, img_id, cx, cy, false, clip) ;
            else
                renderAnimImage(g, img_id, cx, cy, 0, false, clip) ;
        }
    }
    
    /**
     * When clip is null, the clip is replaced by the sub-image rectangle; otherwise it is reset to
     * clip and then narrowed, so the atlas outside the region stays hidden.
     */
    public static void renderSubImage(Graphics g, int ind, int x, int y, int Anc, int[] clip, boolean bMirror)
    {
        if(ind == -1)
            return ;
        short simg_x ;
        short simg_y ;
        short simg_w ;
        short simg_h ;
        simg_x = getSubImageX(ind);
        simg_y = getSubImageY(ind);
        simg_w = getSubImageWidth(ind);
        simg_h = getSubImageHeight(ind);
        
        
        x += getAnchorX(simg_w, Anc);
        y += getAnchorY(simg_h, Anc);
        
        if(clip == null)
            g.setClip(x, y, simg_w, simg_h) ;
        else
        {
            setClip(g, clip) ;
            g.clipRect(x, y, simg_w, simg_h) ;
        }
        
        int subimg = getSubImage(ind);
        int flip = getFlip(getSubImageFlip(ind));
        
        if((g.getClipWidth() | g.getClipWidth()) > 0)
        {
            // Without mirroring, the whole atlas image is drawn shifted by the source offset and
            // the clip exposes just the region. Only the mirrored path passes the stored flip bits
            // to drawing.
            if(!bMirror)
                g.drawImage(Menu.getImage(subimg), x - simg_x, y - simg_y, 0);
            else
            {
                // mirrored: draw the region with the flip bits toggled
                g.drawRegion(Menu.getImage(subimg), simg_x, simg_y, simg_w, simg_h, flip ^ Sprite.TRANS_MIRROR, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    /**
     * Returns the union of the part bounds in frame-local coordinates, recursing into nested
     * frames. For example, a 10x10 sub-image at (0,0) and a 5x5 one at (20,-5) give [0,-5,25,10].
     * A part of any other type counts as a zero-size point at its offset, and a frame with no
     * parts yields [0,0,0,0].
     */
    public static int[] getFrameRect(int frame_ind){
        if(frame_ind == -1)
            return null;
        int[] rc = new int[4];
        
        short j = frame_start[frame_ind + 1];
        for(int i = frame_start[frame_ind];i < j;i++){
            int id = part_sub[i] & MASK_PART_ID;
            int type = part_sub[i] >> SHIFT_PART_TYPE;

            int x = part_x[i];
            int y = part_y[i];

            int w = 0, h = 0;

            switch(type){
                case 0://sub
                    w = getSubImageWidth(id);
                    h = getSubImageHeight(id);
                    break;
                case 1://frame
                    int[] tmprc = getFrameRect(id);
                    x += tmprc[RC_L];
                    y += tmprc[RC_T];
                    w = tmprc[RC_R] - tmprc[RC_L];
                    h = tmprc[RC_B] - tmprc[RC_T];
                    break;
            }
            // The first part seeds the rectangle so that the union does not start from the origin.
            if(i == frame_start[frame_ind]){
                rc[RC_L] = x;
                rc[RC_T] = y;
                rc[RC_R] = x + w;
                rc[RC_B] = y + h;
            }else{
                if(rc[RC_L] > x) rc[RC_L] = x;
                if(rc[RC_T] > y) rc[RC_T] = y;
                if(rc[RC_R] < x + w) rc[RC_R] = x + w;
                if(rc[RC_B] < y + h) rc[RC_B] = y + h;
            }
        }
        return rc;
    }
    public static int getFrameWidth(int frame_ind){
        int[] rc = getFrameRect(frame_ind);
        if(rc == null)
            return -1;
        return rc[RC_R] - rc[RC_L];
    }
    public static int getFrameHeight(int frame_ind){
        int[] rc = getFrameRect(frame_ind);
        if(rc == null)
            return -1;
        return rc[RC_B] - rc[RC_T];
    }

    public static boolean hasIntersec(int frame_ind,int x,int y,int[] rc2){
        return getIntersecInd(frame_ind, x, y, rc2) != -1;
    }
    /**
     * Places the frame at (x,y) and returns the position, counted from the start of the frame, of
     * the first part whose bounds pass Dev.hasInters with rc2, or -1 if none does. Type 3 parts
     * are measured like sub-images.
     */
    public static int getIntersecInd(int frame_ind,int x,int y,int[] rc2){
        if(frame_ind == -1)
            return -1 ;
        
        short j = frame_start[frame_ind + 1];
        for(int i = frame_start[frame_ind];i < j;i++){
            int id = part_sub[i] & MASK_PART_ID;
            int type = part_sub[i] >> SHIFT_PART_TYPE;

            int px = x + part_x[i];
            int py = y + part_y[i];

            int w = 0, h = 0;

            switch(type){
                case 0: case 3:///sub, image sub
                    w = getSubImageWidth(id);
                    h = getSubImageHeight(id);
                    break;
                case 1:
                    int[] tmprc = getFrameRect(id);
                    px += tmprc[RC_L];
                    py += tmprc[RC_T];
                    w = tmprc[RC_R] - tmprc[RC_L];
                    h = tmprc[RC_B] - tmprc[RC_T];
                    break;
            }
            if (Dev.hasInters(new int[]{px, py, px + w, py + h}, rc2)) {
                return i - frame_start[frame_ind] ;
            }
        }
        return -1;
    }
    
    /**
     * Requires a non-null clip, which is dereferenced directly. Nested frames and animations are
     * drawn with the same mirror flag.
     */
    public static void renderFrameImage(Graphics g, int frame_ind, int x, int y, boolean bMirror, int[] clip)
    {
        if(frame_ind == -1)
        {
            return;
        }
        
        short j = frame_start[frame_ind + 1];
        for(int i = frame_start[frame_ind];i < j;i++){

            // The clip is reset for each part because renderSubImage narrows it, and without the
            // reset later parts would be cut to earlier ones.
            g.setClip(clip[RC_L], clip[RC_T], clip[RC_R] - clip[RC_L], clip[RC_B] - clip[RC_T]) ;

            int part_x = x + ChM.part_x[i];
            int part_y = y + ChM.part_y[i];
            int id = part_sub[i] & MASK_PART_ID;
            int type = part_sub[i] >> SHIFT_PART_TYPE;

            switch(type){
                case 0:
                    short sub_w = getSubImageWidth(id);
                    
                    // Mirroring reflects a sub-image part about x: with x 100, offset 10 and width
                    // 20, it covers 70 to 90 instead of 110 to 130. Nested frame and animation
                    // parts keep their unmirrored position.
                    if(bMirror)
                        part_x = x - ChM.part_x[i] - sub_w;
                    
                    ChM.renderSubImage(g, id, part_x, part_y, Graphics.TOP | Graphics.LEFT, clip, bMirror);
                    break;
                case 1:
                    renderFrameImage(g, id, part_x, part_y, bMirror, clip);
                    break;
                case 2:
                    ChM.renderAnimImage(g, id, part_x, part_y, 0,bMirror, clip);
                    break;
            }
        }
    }
    
    /**
     * Relies on anim_start holding a closing entry after the last animation.
     */
    public static int getCntInAnim(int anim_ind)
    {
        return getFirstInAnim(anim_ind + 1) - getFirstInAnim(anim_ind) ;
    }
    
    private static int getFirstInAnim(int anim_ind)
    {
        return anim_start[anim_ind] ;
    }
    
    public static int getAnimFirstFrame(int anim_ind)
    {
        int first_in_anim = getFirstInAnim(anim_ind) ;
        return (anim_entry[first_in_anim]) & MASK_PART_ID ;
    }
    
    /**
     * Finished once the elapsed paint ticks reach entries times ANIMATION_SPEED, for example 8
     * ticks for a 4-entry animation, counted in either direction from the start.
     */
    public static boolean isAnimationFinished(int anim_ind, int start_anim_counter){
        int cnt;
        cnt = getCntInAnim(anim_ind);
        return Dev.abs(Menu.iPaintCounter - start_anim_counter) >= cnt * ANIMATION_SPEED;
    }
    
    /**
     * With remaining = cnt * ANIMATION_SPEED minus elapsed ticks, this returns remaining /
     * ANIMATION_SPEED on ticks where an entry boundary falls and -1 otherwise. For 4 entries, 2
     * elapsed ticks give 3 and 3 ticks give -1.
     */
    public static int getCurAnimFrameFirstAppear(int anim_ind, int start_anim_counter){
        int cnt;
        cnt = getCntInAnim(anim_ind);
        return ((cnt * ANIMATION_SPEED - Dev.abs(Menu.iPaintCounter - start_anim_counter)) % ANIMATION_SPEED == 0) ? ((cnt * ANIMATION_SPEED - Dev.abs(Menu.iPaintCounter - start_anim_counter)) / ANIMATION_SPEED) : -1;
    }
    
    public static final int ANIMATION_SPEED = 2 ;
    public static void renderAnimImage(Graphics g, int anim_ind, int x, int y, int start_anim_counter, boolean bMirror, int[] clip){
        renderAnimImage(g, anim_ind, x, y, start_anim_counter, ANIMATION_SPEED, bMirror, clip);
    }
    
    /**
     * Picks the entry as elapsed ticks divided by anim_speed, modulo the entry count, so playback
     * loops; with speed 2 and 3 entries, tick 7 shows entry 0. An animation with no entries makes
     * the modulo throw ArithmeticException. Entries of type 0 or any other unhandled type draw
     * nothing.
     */
    private static void renderAnimImage(Graphics g, int anim_ind, int x, int y, int start_anim_counter, int anim_speed, boolean bMirror, int[] clip){
        int first_in_anim;
        first_in_anim = getFirstInAnim(anim_ind);
        int cnt = getCntInAnim(anim_ind);
        
        int ind_in_anim = (Menu.iPaintCounter - start_anim_counter) / anim_speed % cnt;
        int id = anim_entry[first_in_anim + ind_in_anim];
        int type = id >> SHIFT_PART_TYPE;
        id = id & MASK_PART_ID;
        
        switch(type){
            case 1: // 1 - frame
                renderFrameImage(g, id, x, y, bMirror, clip);
                break;
            case 2: // 2 - animation
                // Nested animations run at the default speed but share the outer start counter.
                renderAnimImage(g, id, x, y, start_anim_counter,bMirror, clip);
                break;
                
            default:
                break;
        }
    }

    /**
     * The anchor is used only for sub-images, and type_anim_counter serves as the animation start
     * counter.
     */
    public static void render(Graphics g, int img_id, int x, int y, int anc, int type_anim_counter, int[] clip, boolean bMirror)
    {
        int id = img_id & MASK_PART_ID ;
        int type = img_id >> SHIFT_PART_TYPE ;
        
        switch(type){
            case 0://subimage
                ChM.renderSubImage(g, id, x, y, anc, clip, bMirror);
                break;
            case 1: // 1 - frame
                ChM.renderFrameImage(g, id, x, y, bMirror, clip);
                break;
            case 2: // 2 - animation
                ChM.renderAnimImage(g, id, x, y, type_anim_counter,bMirror, clip);
                break;
                
            default:
                break;
        }
    }
    
    /**
     * Sub-images report a rectangle at the origin, and animations report the bounds of their first
     * frame.
     */
    public static int[] getRect(int img_id)
    {
        if(img_id == -1)
           return null ;
        
        int id = img_id & MASK_PART_ID ;
        int type = img_id >> SHIFT_PART_TYPE ;
        
        switch(type){
            case 0://subimage
                return new int[]{0, 0, ChM.getSubImageWidth(id), ChM.getSubImageHeight(id)} ;
            case 1: // 1 - frame 
                return ChM.getFrameRect(id) ;
            case 2: // 2 - animation
                return ChM.getFrameRect(ChM.getAnimFirstFrame(id)) ;
                
            default:
                return null ;
        }
    }
    /**
     * Any kind other than 1 or 2, including 0, is measured as a sub-image.
     */
    public static int getWidth(int img_id)
    {
        if(img_id == -1)
           return 0 ;

        int type = getType(img_id);
        int id = getIndex(img_id);
        
        if(type == 1) // 1 - frame 
            return ChM.getFrameWidth(id) ;
        else if(type == 2) // 2 - animation
            return ChM.getFrameWidth(ChM.getAnimFirstFrame(id)) ;
        else
            return ChM.getSubImageWidth(id) ;
    }
    public static int getHeight(int img_id)
    {
        if(img_id == -1)
           return 0 ;

        int type = getType(img_id);
        int id = getIndex(img_id);
        
        if(type == 1) // 1 - frame 
            return ChM.getFrameHeight(id) ;
        else if(type == 2) // 2 - animation
            return ChM.getFrameHeight(ChM.getAnimFirstFrame(id)) ;
        else
            return ChM.getSubImageHeight(id) ;
    }
    
    /**
     * Width and height are computed as RC_R minus RC_L and RC_B minus RC_T.
     */
    public static final int RC_L = 0;// left/top is minimum
    public static final int RC_T = 1;
    public static final int RC_R = 2;// right/bottom is maximum
    public static final int RC_B = 3;
}

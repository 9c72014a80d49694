/*
 * Translates the session's mode code into four numbers read through the RenderConfig getters: mode
 * as getType, stage as getCount, flagOne as getStartMode and flagTwo as getEndMode. The values are
 * fixed in the constructor and do not follow later session changes. A code the switch does not
 * list leaves all four at 0.
 */
package com.ixnelix.panoweaver;

import com.ixnelix.board.RenderConfig;

class StateTracker implements RenderConfig {
    private final PanoramaSession session;
    private int stage;
    private int mode;
    private int flagOne;
    private int flagTwo;
        
    StateTracker(PanoramaSession session) {
        this.session = session;

        // This local shadows the mode field, which is written only through this.mode.
        int mode = PanoramaSession.modeOf(this.session);
        switch (mode) {
        case 10:
        case 11:
        case 12:
            // Codes 10–12 all collapse to mode 10 and differ only in stage: 10→1, 11→2, 12→3.
            this.mode=10;
            this.flagOne=0;
            this.flagTwo=0;
            switch (PanoramaSession.modeOf(this.session)) {
            case 10:
                this.stage=1;
                break;
            case 11:
                this.stage=2;
                break;
            case 12:
                this.stage=3;
                break;
            }
            break;
            
        case 20:
        case 30:
            // For codes 20–33 the tens digit picks the mode, 2x giving 11 and 3x giving 12. The
            // unit digit picks which flags come from enabledOf and activeOf: 31 with enabledOf
            // true yields stage 4, flags 1 and 0, and mode 12.
            this.stage=4;
            this.flagOne=0;
            this.flagTwo=0;
            this.mode=(PanoramaSession.modeOf(this.session)==20)?11:12;
            break;
            
        case 21:
        case 31:
            this.stage=4;
            this.flagOne=PanoramaSession.enabledOf(this.session)?1:0;
            this.flagTwo=0;
            this.mode=(PanoramaSession.modeOf(this.session)==21)?11:12;
            break;
            
        case 22:
        case 32:
            this.stage=4;
            this.flagOne=0;
            this.flagTwo=PanoramaSession.activeOf(this.session)?1:0;
            this.mode=(PanoramaSession.modeOf(this.session)==22)?11:12;
            break;
            
        case 23:
            this.stage=4;
            this.flagOne=1;
            this.flagTwo=0;
            this.mode=(PanoramaSession.modeOf(this.session)==20)?11:12;
            // falls through to case 33
            
        case 33:
            // Code 23 reaches these assignments too, so it ends with stage 4, both flags from the
            // session, and mode 11, because this test compares with 23.
            this.stage=4;
            this.flagOne=PanoramaSession.enabledOf(this.session)?1:0;
            this.flagTwo=PanoramaSession.activeOf(this.session)?1:0;
            this.mode=(PanoramaSession.modeOf(this.session)==23)?11:12;
            break;
            
        case 50:
            // Code 50 sets both flags without consulting the session and uses -1 as its mode.
            this.stage=4;
            this.flagOne=1;
            this.flagTwo=1;
            this.mode=-1;
            break;
            
        case 40:
            // Codes 40–43 use stage 6 and mode 12, with the same flag pattern as 20–23.
            this.stage=6;
            this.flagOne=0;
            this.flagTwo=0;
            this.mode=12;
            break;
            
        case 41:
            this.stage=6;
            this.flagOne=PanoramaSession.enabledOf(this.session)?1:0;
            this.flagTwo=0;
            this.mode=12;
            break;
            
        case 42:
            this.stage=6;
            this.flagOne=0;
            this.flagTwo=PanoramaSession.activeOf(this.session)?1:0;
            this.mode=12;
            break;
            
        case 43:
            this.stage=6;
            this.flagOne=PanoramaSession.enabledOf(this.session)?1:0;
            this.flagTwo=PanoramaSession.activeOf(this.session)?1:0;
            this.mode=12;
            break;
        }
    }
    
    public int getType() {
        return this.mode;
    }
    
    public int getCount() {
        return this.stage;
    }
    
    public int getStartMode() {
        return this.flagOne;
    }
    
    public int getEndMode() {
        return this.flagTwo;
    }
}

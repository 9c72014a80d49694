package com.ixnelix.panoweaver;

class SaveThread extends Thread {
    private final RenderStartListener owner;
    
    SaveThread(RenderStartListener owner) {
        this.owner = owner;
    }
    
    public void run() {            
        RenderStartListener.getWindow(owner).save(
            RenderStartListener.getData(owner),
            PanoramaSession.getInstance().getPreviewData().getSelectedItem()
        );
    }
}

// Stand-in for the Qupai recorder SDK's recorder screen options.
package com.duanqu.qupai.engine.session;

public abstract class UISettings {

    public abstract boolean hasEditor();

    public abstract boolean hasImporter();

    public abstract boolean hasGuide();

    public abstract boolean hasSkinBeautifer();
}

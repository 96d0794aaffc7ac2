/*
 * Shows the about screen. It has a version line built from the channel's numeric version, an
 * engine line that reports the virus engine module's log path, and a website view whose taps go to
 * AboutClickListener.
 */
package project.rising.ui.fragment.home;

import android.os.Bundle;
import android.widget.TextView;

import com.module.function.virusscan.VirusEngine;

import java.io.File;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;
import project.rising.R;
import project.rising.config.ChannelHelper;
import project.rising.ui.fragment.base.BaseContentFragment;

/**
 * 关于
 *
 */
public class AboutFragment extends BaseContentFragment {

    private TextView actionView;
    private TextView versionView;
    private TextView engineView;

    /**
     * Splits the numeric version into three parts of up to two digits each. Example: 30512 gives
     * 3, 5 and 12 and is shown as 3.05.12. A version string that is not an integer makes parseInt
     * throw.
     */
    private String buildVersionText() {
        String verStr = ChannelHelper.getVersion(context);

        int version =  Integer.parseInt(verStr);
        int v1 = version / 10000;
        int v2 = (version / 100) % 100;
        int v3 = version % 100;

        verStr = String.format("%d.%02d.%02d", v1,v2,v3);
        return getString(R.string.user_guide_version, verStr);
    }

    /**
     * Runs the virus engine with the application database first, then puts engine.getLogPath()
     * into the text. An exception from execute is printed and does not stop the text from being
     * built.
     */
    private String buildEngineText() {
        String dataPath = context.getFilesDir() + File.separator + "rsvd.dat";
        VirusEngine engine = (VirusEngine) AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.VIRUSSCAN.asModule());
        try {
            engine.execute(new Object[]{AntiVirusApplication.getDatabase()});
        }catch (Exception e) {
             e.printStackTrace();
        }
        return getString(R.string.user_guide_engine, engine.getLogPath());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called before the lookups below, which search contentView for the about layout's views.
        showContentRes(R.layout.about, R.string.about_us_text);

        this.actionView = (TextView)contentView.findViewById(R.id.about_website);
        this.versionView = (TextView)contentView.findViewById(R.id.about_version);
        this.engineView = (TextView)contentView.findViewById(R.id.about_engine);
        this.versionView.setText(buildVersionText());
        this.engineView.setText(buildEngineText());

        this.actionView.setOnClickListener(new AboutClickListener(this));

    }
}

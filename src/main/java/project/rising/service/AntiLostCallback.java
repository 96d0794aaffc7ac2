/*
 * Forwards anti-theft status reports to DaemonService as events carrying the current sender
 * number. Each report first runs the anti-lost module against the application database and then
 * reads its sender. Only reports with what 3 and type 10 or 100 produce an event, and never when
 * the sender is an emergency number.
 */
package project.rising.service;

import com.module.function.antilost.AntiLostService;
import com.module.function.backup.StatusListener;

import project.rising.AntiVirusApplication;
import project.rising.AntiVirusDefined$FunctionModule;

/** 
 *class detail 防盗回调
 */
class AntiLostCallback implements StatusListener{
    final DaemonService service;
    AntiLostCallback(DaemonService daemonService){
        this.service = daemonService;
    }
    @Override
    public void onStatus(int what,int type, Object object){
        // The module is fetched and checked for null before the execute call.
        AntiLostService mAntiLostService = (AntiLostService)AntiVirusApplication.getModule(AntiVirusDefined$FunctionModule.ANTILOST);
        if (mAntiLostService == null) {
            return;
        }
        String number;
        // Runs on every report, even when what is not 3, so getSender reflects the module's state
        // after this execute call.
        mAntiLostService.execute(new Object[]{AntiVirusApplication.getDatabase()});
        number = mAntiLostService.getSender();
        if(3 == what){
            // Type 10 sends event 1002 and type 100 sends event 1000; any other type sends
            // nothing.
            switch (type) {
                case 10:
                    if(mAntiLostService != null && !mAntiLostService.isEmergencyNumber(number)){
                        service.sendEvent(1002, number, null);
                    }
                    break;
                case 100:
                    if (mAntiLostService != null  && !mAntiLostService.isEmergencyNumber(number))
                    {
                        service.sendEvent(1000, number, null);
                    } 
                    break;
                default:
                    break;
            }
        }
    }
}

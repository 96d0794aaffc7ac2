/*
 * Relays phone-state codes 0x200 and 0x400 to a ScreenEventListener, passing each code unchanged;
 * other codes are dropped.
 */
package project.rising.service;

import com.module.base.phonestate.PhoneEventListener;

class PhoneStateCallback implements PhoneEventListener {
     PhoneStateCallback(RisingMonitorService risingMonitorService,
            ScreenEventListener listener) {
        this.service = risingMonitorService;
        this.callback = listener;
    }
    private ScreenEventListener callback;
    final RisingMonitorService service;

    @Override
    public boolean onStateChanged(int what,Object object) {
        switch (what) {
        default:
            break;
            case 0x200:
                // The listener may be null, and then these codes are dropped as well.
                if(callback != null){
                    callback.onScreenEvent(what);
                }
                break;
            case 0x400:
                if(callback != null){
                    callback.onScreenEvent(what);
                }
                break;
        }
        // Returns false for every code, relayed ones included.
        return false;
    }
}

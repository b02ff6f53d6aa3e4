/*
 * A Runnable that carries a ComputableLiveData and a mode number; run switches on the mode into
 * case 0 or the default branch.
 */
package unnamed;

import androidx.lifecycle.ComputableLiveData;

/**
 * ComputableLiveData的任务，具体的操作由mode决定
 */
public final class ComputableLiveDataTask implements Runnable{
    /**
     * Fixed at construction and held for as long as the task lives.
     */
    public final ComputableLiveData liveData;
    public final int mode; //0 => ComputableLiveData.a 其他 => ComputableLiveData.b


    public ComputableLiveDataTask(ComputableLiveData liveData, int mode){
        this.mode = mode;
        this.liveData = liveData;
    }
    @Override
    public final void run() {
        switch (mode){
            case 0:
                break;
            default:
                break;
        }
    }
}

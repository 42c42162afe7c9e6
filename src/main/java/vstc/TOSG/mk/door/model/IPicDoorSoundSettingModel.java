/*
 * Door model that takes tone resource ids and plays one by index.
 */
package vstc.TOSG.mk.door.model;

public interface IPicDoorSoundSettingModel extends IPicDoorBaseModel{

    void initSoundData(int[] sound);

    void playSound(int pos);
}

package com.vellenia.tank.activity;

/**
 * Runnable that writes the name returned by access$800 to the device and dismisses the dialog in
 * its callback.
 */
class AdvancedSettingActivity$16
  implements Runnable
{
  final AdvancedSettingActivity activity;

  AdvancedSettingActivity$16(AdvancedSettingActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.mTankDevice.writeOrReadTankName(AdvancedSettingActivity.access$800(this.activity), new AdvancedSettingActivity$16$1(this));
  }
}

package com.synerex.kids.certificate.ui;

import com.synerex.kids.certificate.bean.Recorder;

import java.util.Comparator;

/**
 * Comparator that sorts Recorder items ascending by their order field: order 1 sorts before order
 * 2, and equal orders compare as 0.
 */
class WriteNoticeActivity$25
  implements Comparator<Recorder>
{
  final WriteNoticeActivity activity;

  WriteNoticeActivity$25(WriteNoticeActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public int compare(Recorder paramRecorder1, Recorder paramRecorder2)
  {
    if (paramRecorder1.order > paramRecorder2.order)
      return 1;
    if (paramRecorder1.order == paramRecorder2.order)
      return 0;
    return -1;
  }
}

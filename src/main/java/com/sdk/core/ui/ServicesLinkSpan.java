/*
 * Clickable span that sends a tap to its AgreementView's onLinkClick as link 5 and draws the link
 * in a fixed color, neither bold nor underlined.
 */
package com.sdk.core.ui;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class ServicesLinkSpan
  extends ClickableSpan
{
  final AgreementView agreementView;

  ServicesLinkSpan(AgreementView agreementView)
  {
    this.agreementView = agreementView;
  }
  
  @Override
  public void onClick(View widget)
  {
    this.agreementView.onLinkClick(this.agreementView.getContext(), 5);
  }
  
  @Override
  public void updateDrawState(TextPaint ds)
  {
    // The base styling runs first, so the color and flags set after it override the default link
    // look.
    super.updateDrawState(ds);
    ds.setColor(-24251);
    ds.setFakeBoldText(false);
    ds.setUnderlineText(false);
  }
}

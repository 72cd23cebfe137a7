/*
 * Binds the fragment's 37 view fields by looking up ids under the supplied root view, casting each
 * to its declared type. Unbind drops the fragment reference and sets the same 37 fields to null.
 * There is only the constructor taking an explicit source, so the caller supplies the fragment's
 * inflated view. Several field names differ from their layout ids, so renaming either side needs
 * care to keep each pair matched.
 */
package pro.pdd.com.ui.openiv;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pro.pdd.com.R;

public class OpenIvFragment_ViewBinding implements Unbinder {
  private OpenIvFragment target;

  /**
   * Every id listed must exist under source with the expected type, or binding fails at the first
   * one that does not.
   */
  public OpenIvFragment_ViewBinding(OpenIvFragment target, View source) {
    this.target = target;

    // Field txtMch_type reads from id txt_mch_type, r_Type from r_iv_type and r_Detail from
    // r_iv_detail.
    target.txtMch_type = Utils.findRequiredViewAsType(source, R.id.txt_mch_type, "field 'txtMch_type'", TextView.class);
    target.r_Type = Utils.findRequiredViewAsType(source, R.id.r_iv_type, "field 'r_Type'", RelativeLayout.class);
    target.r_Detail = Utils.findRequiredViewAsType(source, R.id.r_iv_detail, "field 'r_Detail'", RelativeLayout.class);
    target.img_mch_detail = Utils.findRequiredViewAsType(source, R.id.img_mch_detail, "field 'img_mch_detail'", ImageView.class);
    target.txt_mch_name = Utils.findRequiredViewAsType(source, R.id.txt_mch_name, "field 'txt_mch_name'", TextView.class);
    // The RecyclerView field takes its view from id r_detail_RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.r_detail_RecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.r_iv_printer = Utils.findRequiredViewAsType(source, R.id.r_iv_printer, "field 'r_iv_printer'", RelativeLayout.class);
    // radioButton0 and radioButton1 map to ids btn_0 and btn_1.
    target.radioButton0 = Utils.findRequiredViewAsType(source, R.id.btn_0, "field 'radioButton0'", RadioButton.class);
    target.radioButton1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'radioButton1'", RadioButton.class);
    // radioGroup, radioType, radioGroup1 and radioIvType are the four RadioGroup fields bound
    // here.
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The id is txt_mch_amount but the view is an EditText, so the amount is editable input.
    target.editAmount = Utils.findRequiredViewAsType(source, R.id.txt_mch_amount, "field 'editAmount'", EditText.class);
    // radioTypeiv and radioTypezhi differ from radioTypeIvpt and radioTypeIvzy below only in
    // suffix and case, so check the id when editing either pair.
    target.radioTypeiv = Utils.findRequiredViewAsType(source, R.id.radioTypeiv, "field 'radioTypeiv'", RadioButton.class);
    target.radioTypezhi = Utils.findRequiredViewAsType(source, R.id.radioTypezhi, "field 'radioTypezhi'", RadioButton.class);
    target.radioType = Utils.findRequiredViewAsType(source, R.id.radioType, "field 'radioType'", RadioGroup.class);
    target.txt_printer_status = Utils.findRequiredViewAsType(source, R.id.txt_printer_status, "field 'txt_printer_status'", TextView.class);
    target.txt_blueStatus = Utils.findRequiredViewAsType(source, R.id.txt_blueStatus, "field 'txt_blueStatus'", TextView.class);
    target.txtZhan = Utils.findRequiredViewAsType(source, R.id.txtZhan, "field 'txtZhan'", TextView.class);
    target.radioGroup1 = Utils.findRequiredViewAsType(source, R.id.radioGroup1, "field 'radioGroup1'", RadioGroup.class);
    target.btnPrinter = Utils.findRequiredViewAsType(source, R.id.btnPrinter, "field 'btnPrinter'", Button.class);
    target.l_qyInfo = Utils.findRequiredViewAsType(source, R.id.l_qyInfo, "field 'l_qyInfo'", LinearLayout.class);
    target.l_grInfo = Utils.findRequiredViewAsType(source, R.id.l_grInfo, "field 'l_grInfo'", LinearLayout.class);
    target.l_qy = Utils.findRequiredViewAsType(source, R.id.l_qy, "field 'l_qy'", LinearLayout.class);
    target.txt_mch_remark = Utils.findRequiredViewAsType(source, R.id.txt_mch_remark, "field 'txt_mch_remark'", EditText.class);
    // Bound as an AutoCompleteTextView, an EditText subclass that can show suggestions while
    // typing.
    target.editTaiTou = Utils.findRequiredViewAsType(source, R.id.editTaiTou, "field 'editTaiTou'", AutoCompleteTextView.class);
    target.editSh = Utils.findRequiredViewAsType(source, R.id.editSh, "field 'editSh'", EditText.class);
    target.editEmilQy = Utils.findRequiredViewAsType(source, R.id.editEmilQy, "field 'editEmilQy'", EditText.class);
    target.editAdr = Utils.findRequiredViewAsType(source, R.id.editAdr, "field 'editAdr'", EditText.class);
    target.editbaneInfo = Utils.findRequiredViewAsType(source, R.id.editbaneInfo, "field 'editbaneInfo'", EditText.class);
    target.editgeren = Utils.findRequiredViewAsType(source, R.id.editgeren, "field 'editgeren'", EditText.class);
    target.editEmil = Utils.findRequiredViewAsType(source, R.id.editEmil, "field 'editEmil'", EditText.class);
    target.radioTypeIvpt = Utils.findRequiredViewAsType(source, R.id.radioTypeIvpt, "field 'radioTypeIvpt'", RadioButton.class);
    target.radioTypeIvzy = Utils.findRequiredViewAsType(source, R.id.radioTypeIvzy, "field 'radioTypeIvzy'", RadioButton.class);
    target.radioIvType = Utils.findRequiredViewAsType(source, R.id.radioIvType, "field 'radioIvType'", RadioGroup.class);
    target.r_qorg = Utils.findRequiredViewAsType(source, R.id.r_qorg, "field 'r_qorg'", RelativeLayout.class);
    // These two fields drop the trailing b of their ids txtaddb and txtbankb.
    target.txtadd = Utils.findRequiredViewAsType(source, R.id.txtaddb, "field 'txtadd'", TextView.class);
    target.txtbank = Utils.findRequiredViewAsType(source, R.id.txtbankb, "field 'txtbank'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    OpenIvFragment target = this.target;
    // A second unbind throws, because the reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the fragment keeps no references to the old view tree once
    // unbind returns.
    target.txtMch_type = null;
    target.r_Type = null;
    target.r_Detail = null;
    target.img_mch_detail = null;
    target.txt_mch_name = null;
    target.recyclerView = null;
    target.r_iv_printer = null;
    target.radioButton0 = null;
    target.radioButton1 = null;
    target.radioGroup = null;
    target.editAmount = null;
    target.radioTypeiv = null;
    target.radioTypezhi = null;
    target.radioType = null;
    target.txt_printer_status = null;
    target.txt_blueStatus = null;
    target.txtZhan = null;
    target.radioGroup1 = null;
    target.btnPrinter = null;
    target.l_qyInfo = null;
    target.l_grInfo = null;
    target.l_qy = null;
    target.txt_mch_remark = null;
    target.editTaiTou = null;
    target.editSh = null;
    target.editEmilQy = null;
    target.editAdr = null;
    target.editbaneInfo = null;
    target.editgeren = null;
    target.editEmil = null;
    target.radioTypeIvpt = null;
    target.radioTypeIvzy = null;
    target.radioIvType = null;
    target.r_qorg = null;
    target.txtadd = null;
    target.txtbank = null;
    target.img = null;
  }
}

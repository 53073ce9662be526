/*
 * Shows one service's screen and builds its input form from the server's description of the
 * selected operator. A result with request code 9876 sets the operator, clears the form and posts
 * a parameter fetch; onResult parses the reply into serviceParameters and calls renderParameters,
 * which inflates one row per parameter. Those rows sit in parametersLayout in the same order as
 * serviceParameters.parameters, so validateInputs, collectParameters and the restore and 9999
 * steps find a parameter's row with getChildAt at its list index. Proceeding validates, copies the
 * typed values into serviceParameters and opens ServiceConfirm with request code 2001, whose
 * result shows a summary dialog.
 */
package com.fennotro.home;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.ActionClickListener;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.MenuRes;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.Strings;
import com.fennotro.addmoney.OptionClickListener;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ReportData;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.ServiceParameter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Service extends AppCompatActivity implements ResultCallback {

    public TextView helpSupportView, operatorIdView, operatorRemarkView;
    public Button proceedButton;
    public EditText operatorNameEdit;
    public LinearLayout parametersLayout;
    public GridLayout buttonGrid;

    /**
     * Read from the "ServiceStatus" extra in onCreate; its name titles the bar, its type picks the
     * dialog title, and it is passed on to ServiceConfirm and ServiceHistory.
     */
    public SelectionItem serviceStatus;
    /**
     * Null until the first successful parameter fetch, since onResult is the only place that
     * assigns it; later fetches replace it.
     */
    public ReportData serviceParameters;

    /**
     * Tells onResult which request the reply belongs to: it is compared with fetchState (1) or
     * payState (2), and any other value makes onResult ignore the reply.
     */
    public Integer requestState = STATE_NONE;
    public final Integer fetchState = 1;
    public final static int STATE_NONE = 0;
    public final Integer payState = 2;

    /**
     * Image name of the chosen operator, appended to operatorImageUrl for the summary dialog and
     * forwarded to ServiceConfirm.
     */
    public String operatorImage = "";
    /**
     * Earlier ServiceParameter values that renderParameters puts back into the new rows, matched
     * by backendName.
     */
    public ArrayList savedParameters = new ArrayList();

    /**
     * Handles a response only when isError is false. A missing required key such as "status"
     * or "data" throws, so the whole response is dropped with only a stack trace and no message.
     */
    @Override
    public final void onResult(String response, boolean isError) {
        if (!isError) {
            // Fetch reply: rebuilds serviceParameters from the operator's data and renders the
            // form.
            if (requestState.compareTo(fetchState) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String operatorID = data.getString("operator_id");
                        String operatorName = data.getString("operator_name");
                        String operatorCode = data.getString("operator_code");
                        String serviceID = data.getString("service_id");
                        String icon = data.getString("icon");
                        String hasPlan = data.getString("has_plan");
                        String hasROffer = data.getString("has_roffer");
                        String hasPromo = data.getString("has_promo");
                        String hasBill = data.getString("has_bill");
                        String status = data.getString("status");
                        String parameters = data.getString("parameters");
                        String services = data.getString("services");
                        String amountEditable = data.getString("amount_editable");
                        // Optional keys default to an empty string, which the later checks treat
                        // the same as the text "null".
                        String planSheet = "";
                        if (data.has("plan_sheet")) {
                            planSheet = data.getString("plan_sheet");
                        }
                        String operatorRemark = "";
                        if(data.has("operator_remark")) {
                            operatorRemark = data.getString("operator_remark");
                        }
                        String amountRemark = "";
                        if(data.has("amount_remark")) {
                            amountRemark = data.getString("amount_remark");
                        }
                        String numberRemark = "";
                        if(data.has("number_remark")) {
                            numberRemark = data.getString("number_remark");
                        }
                        String customerCare = "";
                        if(data.has("customer_care")) {
                            customerCare = data.getString("customer_care");
                        }
                        String charges = "";
                        if(data.has("charges")) {
                            charges = data.getString("charges");
                        }

                        ArrayList list = new ArrayList();
                        // The parameter list arrives as a string holding a JSON array, so it is
                        // parsed a second time here.
                        JSONArray array = new JSONArray(parameters);
                        for(int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String paramName = obj.getString("paramName");
                            String backendName = obj.getString("backendName");
                            String field = obj.getString("field");
                            String isRequired = obj.getString("required");
                            // "0" here means no length limit, no number keyboard and no extra
                            // role, which is how renderParameters and the 9999 branch read it.
                            String maxLength = "0";
                            if(obj.has("maxlength")) {
                                maxLength = obj.getString("maxlength");
                            }
                            String isNumber = "0";
                            if(obj.has("is_number")) {
                                isNumber = obj.getString("is_number");
                            }
                            String extraParameter = "0";
                            if(obj.has("extra_parameter")) {
                                extraParameter = obj.getString("extra_parameter");
                            }
                            String operatorCheck = "";
                            if(obj.has("operator_check")) {
                                operatorCheck = obj.getString("operator_check");
                            }
                            String billFetch = "";
                            if(obj.has("bill_fetch")) {
                                billFetch = obj.getString("bill_fetch");
                            }
                            String billPay = "";
                            if(obj.has("bill_pay")) {
                                billPay = obj.getString("bill_pay");
                            }
                            String capital = "";
                            if(obj.has("capital")) {
                                capital = obj.getString("capital");
                            }
                            String options = "";
                            if(obj.has("data")) {
                                options = obj.getString("data");
                            }

                            ServiceParameter servicesParameter = new ServiceParameter();
                            servicesParameter.paramName = paramName;
                            servicesParameter.backendName = backendName;
                            servicesParameter.field = field;
                            servicesParameter.isRequired = isRequired;
                            servicesParameter.maxLength = maxLength;
                            servicesParameter.isNumber = isNumber;
                            servicesParameter.extraParameter = extraParameter;
                            // Stays null until collectParameters copies the typed text in.
                            servicesParameter.value = null;
                            servicesParameter.billFetch = billFetch;
                            servicesParameter.billPay = billPay;
                            servicesParameter.capital = capital;
                            servicesParameter.options = options;
                            // optString gives an empty string when "format" is missing, so unlike
                            // the keys above it never throws.
                            servicesParameter.format = obj.optString("format");
                            list.add(servicesParameter);
                        }

                        ReportData reportData = new ReportData();
                        reportData.hasBill = hasBill;
                        reportData.parameters = list;
                        reportData.amountEditable = amountEditable;
                        reportData.planSheet = planSheet;
                        reportData.operatorRemark = operatorRemark;
                        reportData.amountRemark = amountRemark;
                        reportData.numberRemark = numberRemark;
                        serviceParameters = reportData;

                        // A bill service with a fixed amount hides Proceed, for example hasBill
                        // "1" with amountEditable "0"; hasBill "1" with amountEditable "1" keeps
                        // it visible.
                        if(hasBill.equals("1") && serviceParameters.amountEditable.equals("0")) {
                            proceedButton.setVisibility(View.GONE);
                        } else {
                            proceedButton.setVisibility(View.VISIBLE);
                        }
                        // Must run after serviceParameters is assigned, since renderParameters
                        // reads every list and remark from it.
                        renderParameters();

                        if (!serviceParameters.operatorRemark.equals("") &&
                                !serviceParameters.operatorRemark.equals("null")) {
                            operatorRemarkView.setText(serviceParameters.operatorRemark);
                            operatorRemarkView.setVisibility(View.VISIBLE);
                        } else {
                            operatorRemarkView.setVisibility(View.GONE);
                        }
                    } else {
                        AppUtils.showToast(Service.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(payState) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject object = jsonObject.getJSONObject("bill");

                        Intent intent = new Intent(Service.this, ServiceConfirm.class);
                        intent.putExtra("service_status", serviceStatus);
                        intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                        intent.putExtra("operator_name", operatorNameEdit.getText().toString().trim());
                        intent.putExtra("operator_image", operatorImage);
                        intent.putExtra("service_parameters", serviceParameters);
                        intent.putExtra("bill", object.toString());
                        startActivityForResult(intent, 2001);
                    } else {
                        AppUtils.showToast(Service.this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds one row per parameter to parametersLayout, then the bill and plan-sheet buttons to
     * buttonGrid, then puts saved values back into the rows; it only adds views, so callers must
     * clear both containers first.
     */
    public final void renderParameters() {
        ArrayList parameters = serviceParameters.parameters;
        for (int i = 0; i < parameters.size(); i++) {
            ServiceParameter servicesParameter = (ServiceParameter) parameters.get(i);
            String field = servicesParameter.field;
            String backendName = servicesParameter.backendName;

            int layoutRes;
            // "select" and "date" get their own row layouts; every other field type, including
            // "hidden", uses the plain text row.
            if (field.equals("select")) {
                layoutRes = LayoutRes.service_parameter_select_view;
            } else if (field.equals("date")) {
                layoutRes = LayoutRes.service_parameter_date_view;
            } else {
                layoutRes = LayoutRes.service_parameter_view;
            }

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // Inflated without a parent so it can be added to parametersLayout at the end of the
            // loop.
            View view_option = layoutInflater.inflate(layoutRes, null);

            EditText txtParameter = view_option.findViewById(IdRes.txtParameter);
            TextView tvParameterRemark = view_option.findViewById(IdRes.tvParameterRemark);

            // Remarks show only under the amount and number rows; latitude and longitude rows are
            // filled from the values held in AppUtils.
            if(backendName.equals("amount")) {
                if (!serviceParameters.amountRemark.equals("") &&
                        !serviceParameters.amountRemark.equals("null")) {
                    tvParameterRemark.setText(serviceParameters.amountRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }
            } else if(backendName.equals("number")) {
                if (!serviceParameters.numberRemark.equals("") &&
                        !serviceParameters.numberRemark.equals("null")) {
                    tvParameterRemark.setText(serviceParameters.numberRemark);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }
            } else if(backendName.equals("latitude")) {
                txtParameter.setText(AppUtils.latitude);
            } else if(backendName.equals("longitude")) {
                txtParameter.setText(AppUtils.longitude);
            }

            ArrayList filterList = new ArrayList();

            int maxLength = 0;
            try {
                // A maxlength such as "10" becomes a 10-character LengthFilter, while "0", "abc"
                // or an empty string leave maxLength at 0 and add no filter.
                maxLength = Integer.parseInt(servicesParameter.maxLength);
            } catch (Exception e) {
                // no length limit when the value is not a number
            }
            if (maxLength > 0) {
                filterList.add(new InputFilter.LengthFilter(maxLength));
            }

            if(servicesParameter.capital.equals("1")) {
                filterList.add(new InputFilter.AllCaps());
            }

            // The filters are only replaced when there is at least one, so rows without limits
            // keep their default filters.
            if (filterList.size() > 0) {
                InputFilter[] filterArray = new InputFilter[filterList.size()];
                filterArray = (InputFilter[]) filterList.toArray(filterArray);
                txtParameter.setFilters(filterArray);
            }

            if (servicesParameter.isNumber.equals("1")) {
                txtParameter.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            if (field.equals("select")) {
                // A select row is filled by tapping it rather than typing, and its hint reads, for
                // example, "Select Circle".
                txtParameter.setHint("Select " + servicesParameter.paramName);
                txtParameter.setOnClickListener(new ActionClickListener(Service.this,
                        servicesParameter, txtParameter, 2));
            } else if (field.equals("date")) {
                txtParameter.setHint("Enter " + servicesParameter.paramName);
                txtParameter.setOnClickListener(new ServiceClickListener(Service.this, 2));
            } else {
                // A hidden row is still added but set GONE, so each child index keeps matching its
                // parameter index.
                if (field.equals("hidden")) {
                    txtParameter.setHint("Enter " + servicesParameter.paramName);
                    view_option.setVisibility(View.GONE);
                } else {
                    txtParameter.setHint("Enter " + servicesParameter.paramName);
                }
            }

            // A fixed amount row is disabled and hidden; together with the Proceed rule in
            // onResult, a bill service with a fixed amount offers only the bill button.
            if(backendName.equals("amount") && serviceParameters.amountEditable.equals("0")) {
                txtParameter.setEnabled(false);
                view_option.setVisibility(View.GONE);
            }

            // One row per parameter, added in list order; this order is what getChildAt(i) depends
            // on elsewhere.
            parametersLayout.addView(view_option);
        }

        // Bill services get a grid button whose label depends on serviceStatus.id.
        if (serviceParameters.hasBill.equals("1")) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view_option = layoutInflater.inflate(LayoutRes.service_button_view, null);

            TextView tvButton = view_option.findViewById(IdRes.button);
            if(PayUParamsBuilder.matchesInteger(4, serviceStatus.id)) {
                tvButton.setText(Strings.customer_info);
            } else {
                tvButton.setText(Strings.fetch_bill);
            }
            tvButton.setOnClickListener(new ServiceClickListener(Service.this, 3));

            GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams();
            // A column weight of 1.0 with zero width makes the bill and plan-sheet buttons share
            // the row equally.
            gridLayoutParam.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            gridLayoutParam.width = 0;
            buttonGrid.addView(view_option, gridLayoutParam);
        }

        // The plan-sheet button appears only when plan_sheet is neither empty nor the text "null".
        if (!serviceParameters.planSheet.equals("") &&
                !serviceParameters.planSheet.equals("null")) {

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view_option = layoutInflater.inflate(LayoutRes.service_button_view, null);

            TextView tvButton = view_option.findViewById(IdRes.button);
            tvButton.setText(Strings.plan_sheet);
            tvButton.setOnClickListener(new ServiceClickListener(Service.this, 4));

            GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams();
            gridLayoutParam.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
            gridLayoutParam.width = 0;
            buttonGrid.addView(view_option, gridLayoutParam);
        }

        // The grid starts hidden in onCreate and is only shown once at least one button was added.
        if(buttonGrid.getChildCount() > 0) {
            buttonGrid.setVisibility(View.VISIBLE);
        }

        // For each saved value, the first parameter with the same backendName gets it; select
        // values hold JSON with "key" for the ID view and "value" for the visible text; one bad
        // entry ends the loop, so later saved values are not applied.
        try {
            for (int i = 0; i < savedParameters.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) savedParameters.get(i);
                ArrayList params = serviceParameters.parameters;
                for (int j = 0; j < params.size(); j++) {
                    ServiceParameter param = (ServiceParameter) params.get(j);
                    if (parameter.backendName.equals(param.backendName)) {
                        View view_option = parametersLayout.getChildAt(j);
                        EditText txtParameter = view_option.findViewById(IdRes.txtParameter);

                        String value = parameter.value;
                        if (param.field.equals("select")) {
                            TextView tvParameterID = view_option.findViewById(IdRes.tvParameterID);
                            JSONObject obj = new JSONObject(value);
                            tvParameterID.setText(obj.getString("key"));
                            txtParameter.setText(obj.getString("value"));
                        } else {
                            txtParameter.setText(value);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the operator, then each required parameter in list order, and stops at the first
     * failure with one message, so only one problem is reported per tap.
     */
    public final Boolean validateInputs(Boolean fromPayment) {
        Boolean ok = true;
        // An empty or "0" operator ID means no operator has been chosen, and the parameter rows
        // are then not looked at.
        if (operatorIdView.getText().toString().trim().equals("") || operatorIdView.getText().toString().trim().equals("0")) {
            ok = false;
            AppUtils.showToast(Service.this, getResources().getString(Strings.please_select_operator));
        } else {
            ArrayList parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter servicesParameter = (ServiceParameter) parameters.get(i);
                if (servicesParameter.isRequired.equals("1")) {
                    View view_option = parametersLayout.getChildAt(i);
                    String field = servicesParameter.field;
                    String paramName = servicesParameter.paramName;

                    // A select row counts as filled only by its hidden ID view, so visible text
                    // with an empty or "0" ID still fails.
                    if (field.equals("select")) {
                        TextView tvParameterID = view_option.findViewById(IdRes.tvParameterID);
                        if (tvParameterID.getText().toString().trim().equals("") || tvParameterID.getText().toString().trim().equals("0")) {
                            ok = false;
                            AppUtils.showToast(this, "Please select " + paramName + ".");
                            break;
                        }
                    } else if (field.equals("date")) {
                        EditText txtParameter = view_option.findViewById(IdRes.txtParameter);
                        if (txtParameter.getText().toString().trim().equals("")) {
                            ok = false;
                            AppUtils.showToast(this, "Please enter " + paramName + ".");
                            break;
                        }
                    } else {
                        EditText txtParameter = view_option.findViewById(IdRes.txtParameter);
                        // The amount is parsed as a number and unreadable text counts as 0.0; with
                        // fromPayment true, "0", "-5" or "abc" all fail, and with fromPayment
                        // false the amount is never checked.
                        if (servicesParameter.backendName.equals("amount")) {
                            Double amount = 0.0;
                            try {
                                amount = Double.parseDouble(txtParameter.getText().toString().trim());
                            } catch (Exception e) {
                                amount = 0.0;
                            }
                            if(fromPayment && amount.compareTo(0.0) <= 0) {
                                ok = false;
                                txtParameter.setError("Please enter " + paramName + ".");
                                txtParameter.requestFocus();
                                break;
                            }
                        } else {
                            if (txtParameter.getText().toString().trim().equals("")) {
                                ok = false;
                                txtParameter.setError("Please enter " + paramName + ".");
                                txtParameter.requestFocus();
                                break;
                            }
                        }
                    }
                }
            }
        }
        return ok;
    }

    /**
     * Copies each row's current input into the value of its ServiceParameter, by index, so the
     * values travel with serviceParameters to ServiceConfirm and into the summary dialog.
     */
    public final void collectParameters() {
        try {
            String fields;
            ArrayList parameters = serviceParameters.parameters;
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParameter servicesParameter = (ServiceParameter) parameters.get(i);
                View view_option = parametersLayout.getChildAt(i);
                EditText txtParameter = view_option.findViewById(IdRes.txtParameter);

                // A select value is stored as JSON with "key" from the ID view and "value" from
                // the visible text, the shape the restore step and the dialog parse.
                if (servicesParameter.field.equals("select")) {
                    TextView tvParameterID = view_option.findViewById(IdRes.tvParameterID);
                    JSONObject obj = new JSONObject();
                    obj.put("key", tvParameterID.getText().toString().trim());
                    obj.put("value", txtParameter.getText().toString().trim());
                    fields = obj.toString();
                } else {
                    fields = txtParameter.getText().toString().trim();
                }
                servicesParameter.value = fields;
                parameters.set(i, servicesParameter);
                serviceParameters.parameters = parameters;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Operator chosen: the old rows and buttons are removed before the new fetch, so the rows
        // rendered from its reply start again at index 0.
        if (requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            String operatorID = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            operatorImage = data.getStringExtra("OperatorImage");

            operatorIdView.setText(operatorID);
            operatorNameEdit.setText(operatorName);
            buttonGrid.setVisibility(View.GONE);
            proceedButton.setVisibility(View.GONE);
            parametersLayout.removeAllViews();
            buttonGrid.removeAllViews();

            // Set before sending, so onResult treats the reply as a parameter fetch.
            requestState = fetchState;
            HashMap<String, String> request = new HashMap<>();
            request.put("operator_id", AppUtils.encrypt(operatorIdView.getText().toString().trim()));
            new ServerRequest(Service.this, Service.this, ApiConstants.operatorParametersUrl,
                    request, Service.this, true).send();
        } else if (requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("Response");
            String transactionAmount = data.getStringExtra("Amount");

            if (PayUParamsBuilder.matchesInteger(2, result)) {
                int title;
                // Type "1" uses the recharge title, "2" the bill-payment title, and anything
                // else the generic payment title.
                if (serviceStatus.type.equals("1")) {
                    title = Strings.recharge_request_submitted;
                } else if (serviceStatus.type.equals("2")) {
                    title = Strings.bill_payment_request_submitted;
                } else {
                    title = Strings.payment_request_submitted;
                }
                String res = getResources().getString(title);

                try {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setCancelable(false);

                    View view_option = LayoutInflater.from(this).inflate(LayoutRes.dialog_view, null);

                    TextView tvTitle = view_option.findViewById(IdRes.tvTitle);
                    ImageView ivOperator = view_option.findViewById(IdRes.ivOperator);
                    TextView tvNumber = view_option.findViewById(IdRes.tvNumber);
                    TextView tvOperatorCircle = view_option.findViewById(IdRes.tvOperatorCircle);
                    TextView tvAmount = view_option.findViewById(IdRes.tvAmount);
                    Button btnOk = view_option.findViewById(IdRes.btnOk);

                    tvTitle.setText(res);
                    AppUtils.loadImage(Service.this, ivOperator, ApiConstants.operatorImageUrl + operatorImage);

                    // Joins every shown parameter except the amount with line breaks, for example
                    // a number "12345" and a select {"key":"5","value":"North"} give
                    // "12345\nNorth".
                    String val = "";
                    String fields;
                    ArrayList parameters = serviceParameters.parameters;
                    for (int i = 0; i < parameters.size(); i++) {
                        ServiceParameter parameter = (ServiceParameter) parameters.get(i);

                        String backendName = parameter.backendName;
                        String field = parameter.field;
                        // Amount and hidden parameters are left out, because the amount has its
                        // own line and hidden ones are never shown.
                        if (backendName.equals("amount") || field.equals("hidden"))
                            continue;

                        String value = parameter.value;
                        if (!val.equals("")) {
                            val += "\n";
                        }

                        if (field.equals("select")) {
                            JSONObject obj = new JSONObject(value);
                            fields = obj.getString("value");
                        } else {
                            fields = value;
                        }
                        val += fields;
                    }
                    tvNumber.setText(val);
                    tvOperatorCircle.setText(operatorNameEdit.getText().toString().trim());

                    // The amount from ServiceConfirm's result is shown after the rupee string.
                    tvAmount.setText(getResources().getString(Strings.rupee) + transactionAmount);

                    dialog.setView(view_option);

                    Dialog alertDialog = dialog.create();
                    // A transparent window background leaves only the inflated layout visible.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();

                    // The listener is attached after show(); the button already exists in the
                    // inflated view, so this order works.
                    btnOk.setOnClickListener(new OptionClickListener(Service.this, 6, alertDialog));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            // The returned UnitID goes into both the ID view and the text of the first parameter
            // whose extraParameter is "2"; if there is none, nothing changes.
            String selectedID = data.getStringExtra("UnitID");
            int position = -1;
            try {
                ArrayList parameters = serviceParameters.parameters;
                for (int i = 0; i < parameters.size(); i++) {
                    ServiceParameter parameter = (ServiceParameter) parameters.get(i);
                    String extraParameter = parameter.extraParameter;
                    if(extraParameter.equals("2")) {
                        position = i;
                        break;
                    }
                }
                if (position > -1) {
                    View view_option = parametersLayout.getChildAt(position);

                    EditText txtParameter = view_option.findViewById(IdRes.txtParameter);
                    TextView tvParameterID = view_option.findViewById(IdRes.tvParameterID);

                    tvParameterID.setText(selectedID);
                    txtParameter.setText(selectedID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Proceed and the button grid stay hidden until a fetch reply decides whether to show
        // them.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_service);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().show();

        /* Initialize */
        helpSupportView = findViewById(IdRes.tvHelpSupport);
        operatorIdView = findViewById(IdRes.tvOperatorID);
        proceedButton = findViewById(IdRes.btnProceed);
        operatorNameEdit = findViewById(IdRes.txtOperator);
        operatorRemarkView = findViewById(IdRes.tvOperatorRemark);
        parametersLayout = findViewById(IdRes.parametersLayout);
        buttonGrid = findViewById(IdRes.glButton);

        proceedButton.setVisibility(View.GONE);
        buttonGrid.setVisibility(View.GONE);

        Intent intent = getIntent();
        // serviceStatus is set only when the "ServiceStatus" extra is present.
        if(intent.hasExtra("ServiceStatus")) {
            serviceStatus = (SelectionItem) intent.getSerializableExtra("ServiceStatus");
            this.getSupportActionBar().setTitle(serviceStatus.name);
        }

        // The help view and the operator field pass click codes 0 and 1 to ServiceClickListener;
        // codes 2 to 4 are used for form rows and grid buttons in renderParameters.
        helpSupportView.setOnClickListener(new ServiceClickListener(Service.this, 0));

        operatorNameEdit.setOnClickListener(new ServiceClickListener(Service.this, 1));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // Inflates the history menu whose item is handled in onOptionsItemSelected.
        menuInflater.inflate(MenuRes.history_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == IdRes.miHistory) {
            // Uses the "ServiceStatus" key that ServiceHistory reads to build its request.
            startActivity(new Intent(Service.this, ServiceHistory.class)
                    .putExtra("ServiceStatus", serviceStatus));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button.
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    // Click
    public void onProceedRechargeClick(View view) {
        // Checks with fromPayment true so a zero amount blocks proceeding; collectParameters runs
        // before serviceParameters is attached, so the typed values go with it, and request code
        // 2001 brings ServiceConfirm's result back here.
        if (validateInputs(true)) {
            try {
                Intent intent = new Intent(Service.this, ServiceConfirm.class);
                intent.putExtra("service_status", serviceStatus);
                intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                intent.putExtra("operator_name", operatorNameEdit.getText().toString().trim());
                intent.putExtra("operator_image", operatorImage);

                collectParameters();
                intent.putExtra("service_parameters", serviceParameters);
                startActivityForResult(intent, 2001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRecentPaymentsClick(View view) {
        // Opens the same history screen as the menu item.
        startActivity(new Intent(Service.this, ServiceHistory.class)
                .putExtra("ServiceStatus", serviceStatus));
    }
}

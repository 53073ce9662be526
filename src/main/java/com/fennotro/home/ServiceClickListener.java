package com.fennotro.home;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.IdRes;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ReportData;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.ServiceParameter;
import com.fennotro.profile.ContactUs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Kind 0 opens contact details, 1 saves the entered values and picks an operator, 2 opens the date
 * picker, 3 validates and sends the request, and any other value shows the plan image.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final int kind;
    public final Service service;

    public ServiceClickListener(Service service, int i) {
        this.kind = i;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        Service service = this.service;
        switch (this.kind) {
            case 0:
                service.startActivity(new Intent(service, ContactUs.class));
                return;
            case 1:
                ReportData reportData = service.serviceParameters;
                if (reportData != null) {
                    try {
                        ArrayList<ServiceParameter> arrayList = reportData.parameters;
                        for (int i = 0; i < arrayList.size(); i++) {
                            ServiceParameter serviceParameter = arrayList.get(i);
                            // This assumes the i-th child of parametersLayout belongs to the i-th
                            // parameter. A missing child throws, the exception is caught, and
                            // savedParameters is left unchanged.
                            View childAt = service.parametersLayout.getChildAt(i);
                            EditText editText = (EditText) childAt.findViewById(IdRes.txtParameter);
                            String str;
                            // Select parameters store a JSON object built from the label and
                            // field, for example {"key":"12","value":"Gold"}. Case 3 reads the key
                            // back from it.
                            if (serviceParameter.field.equals("select")) {
                                TextView textView = (TextView) childAt.findViewById(IdRes.tvParameterID);
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("key", textView.getText().toString().trim());
                                jSONObject.put("value", editText.getText().toString().trim());
                                str = jSONObject.toString();
                            } else {
                                str = editText.getText().toString().trim();
                            }
                            serviceParameter.value = str;
                            arrayList.set(i, serviceParameter);
                        }
                        // This is the same list object as serviceParameters.parameters, so both see the
                        // new values.
                        service.savedParameters = arrayList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(service, SelectOperator.class);
                intent.putExtra("ServiceStatus", service.serviceStatus);
                service.startActivityForResult(intent, 9876);
                return;
            case 2:
                Service service2 = this.service;
                ArrayList<ServiceParameter> arrayList2 = service2.serviceParameters.parameters;
                // Only the first "date" parameter gets a picker. With none, the click does
                // nothing.
                int indexOf = indexOf(arrayList2);
                EditText editText2 = indexOf > -1 ? (EditText) service2.parametersLayout.getChildAt(indexOf).findViewById(IdRes.txtParameter) : null;
                if (editText2 != null) {
                    Calendar instance = Calendar.getInstance();
                    // An empty field opens the picker on today. Unparsable text also falls back to
                    // now.
                    if (!editText2.getText().toString().trim().equals("")) {
                        Date date;
                        try {
                            date = new SimpleDateFormat("dd/MM/yyyy").parse(editText2.getText().toString().trim());
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                            date = new Date();
                        }
                        instance.setTime(date);
                    }
                    // Fields 1, 2 and 5 are YEAR, zero-based MONTH and DAY_OF_MONTH, in the order
                    // DatePickerDialog takes them.
                    int i2 = instance.get(1);
                    int i3 = instance.get(2);
                    int i4 = instance.get(5);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(service2, new DatePickedListener(editText2), i2, i3, i4);
                    // Dates after the current moment cannot be picked.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                    return;
                }
                return;
            case 3:
                Boolean bool = Boolean.FALSE;
                int i5 = Service.STATE_NONE;
                // Nothing is sent unless validation passes.
                if (service.validateInputs(bool)) {
                    try {
                        service.collectParameters();
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("service_type", AppUtils.encrypt(service.serviceStatus.id));
                        hashMap.put("operator_id", AppUtils.encrypt(service.operatorIdView.getText().toString().trim()));
                        ArrayList<ServiceParameter> arrayList3 = service.serviceParameters.parameters;
                        for (int i6 = 0; i6 < arrayList3.size(); i6++) {
                            ServiceParameter serviceParameter2 = arrayList3.get(i6);
                            // The amount is not sent as a request parameter
                            if (!serviceParameter2.backendName.equals("amount")) {
                                if (serviceParameter2.field.equals("select")) {
                                    // The value must be the JSON written in case 1, and only its
                                    // key is sent. A plain string throws, and the whole request is
                                    // dropped.
                                    hashMap.put(serviceParameter2.backendName, AppUtils.encrypt(new JSONObject(serviceParameter2.value).getString("key")));
                                } else if (serviceParameter2.field.equals("date")) {
                                    // Date values are converted using the parameter's own format
                                    // before encryption.
                                    hashMap.put(serviceParameter2.backendName, AppUtils.encrypt(AppUtils.formatDate(serviceParameter2.format, serviceParameter2.value)));
                                } else {
                                    hashMap.put(serviceParameter2.backendName, AppUtils.encrypt(serviceParameter2.value));
                                }
                            }
                        }
                        Service service3 = this.service;
                        service3.requestState = service3.payState;
                        new ServerRequest(service3, service3, ApiConstants.serviceEndpoint, hashMap, service3, Boolean.TRUE).send();
                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                Intent intent2 = new Intent(service, PlanSheet.class);
                intent2.putExtra("PlanImage", service.serviceParameters.planSheet);
                service.startActivity(intent2);
                return;
        }
    }

    /**
     * Returns the index of the first parameter of type "date", or -1 if there is none.
     */
    private int indexOf(ArrayList<ServiceParameter> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).field.equals("date")) {
                return i;
            }
        }
        return -1;
    }
}

/*
 * Drives the clicks of the Service screen, one action per kind: 0 opens ContactUs, 1 stores the
 * typed parameter values and opens SelectOperator, 2 opens a date picker for the date parameter, 3
 * validates and sends the service request, and any other kind shows the plan sheet image. Kinds 1,
 * 2 and 3 assume the children of parametersLayout line up with serviceParameters.parameters, so
 * row i holds the inputs of parameter i. Select parameters are stored as a JSON object with key
 * and value, and kind 3 sends its key field.
 */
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

public final class ServiceClickListener implements View.OnClickListener {
    public final int kind;
    public final Service service;

    public ServiceClickListener(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                service.startActivity(new Intent(service, ContactUs.class));
                return;
            case 1:
                // With no parameters loaded the values are not saved, but operator selection still
                // opens.
                ReportData reportData = service.serviceParameters;
                if (reportData != null) {
                    try {
                        ArrayList<ServiceParameter> parameters = reportData.parameters;
                        for (int i = 0; i < parameters.size(); i++) {
                            ServiceParameter serviceParameter = parameters.get(i);
                            View row = service.parametersLayout.getChildAt(i);
                            EditText editText = row.findViewById(IdRes.txtParameter);
                            String value;
                            // A select row keeps the chosen option's id in tvParameterID and its
                            // shown value in the EditText, so both go into one JSON string, such
                            // as {"key":"12","value":"Gold"}.
                            if (serviceParameter.field.equals("select")) {
                                TextView idView = row.findViewById(IdRes.tvParameterID);
                                JSONObject selection = new JSONObject();
                                selection.put("key", idView.getText().toString().trim());
                                selection.put("value", editText.getText().toString().trim());
                                value = selection.toString();
                            } else {
                                value = editText.getText().toString().trim();
                            }
                            serviceParameter.value = value;
                            parameters.set(i, serviceParameter);
                        }
                        // This is the same list object as serviceParameters.parameters, so both see the
                        // new values.
                        service.savedParameters = parameters;
                    } catch (Exception e) {
                        // Any failure, such as a missing row, stops the loop; parameters already
                        // set keep their new values and savedParameters is not assigned.
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(service, SelectOperator.class);
                intent.putExtra("ServiceStatus", service.serviceStatus);
                // Request code 9876 is the one Service must check when the operator choice
                // returns.
                service.startActivityForResult(intent, 9876);
                return;
            case 2:
                ArrayList<ServiceParameter> parameterList = service.serviceParameters.parameters;
                // Only the first date parameter gets the picker; with none, the click does
                // nothing.
                int dateIndex = indexOfDate(parameterList);
                EditText dateField = dateIndex > -1 ? (EditText) service.parametersLayout.getChildAt(dateIndex).findViewById(IdRes.txtParameter) : null;
                if (dateField != null) {
                    Calendar calendar = Calendar.getInstance();
                    // An empty field opens the picker on today, and text that does not parse as
                    // dd/MM/yyyy also falls back to today.
                    if (!dateField.getText().toString().trim().equals("")) {
                        Date date;
                        try {
                            date = new SimpleDateFormat("dd/MM/yyyy").parse(dateField.getText().toString().trim());
                        } catch (ParseException e2) {
                            e2.printStackTrace();
                            date = new Date();
                        }
                        calendar.setTime(date);
                    }
                    // MONTH is zero-based, as DatePickerDialog takes it.
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(service, new DatePickedListener(dateField), year, month, dayOfMonth);
                    // Days after the current moment cannot be picked.
                    datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                    datePickerDialog.show();
                    return;
                }
                return;
            case 3:
                // Invalid inputs end the click with no request sent.
                if (service.validateInputs(false)) {
                    try {
                        service.collectParameters();
                        HashMap<String, String> params = new HashMap<>();
                        // Every value sent, including these two fixed ones, goes through
                        // AppUtils.encrypt.
                        params.put("service_type", AppUtils.encrypt(service.serviceStatus.id));
                        params.put("operator_id", AppUtils.encrypt(service.operatorIdView.getText().toString().trim()));
                        ArrayList<ServiceParameter> parameters = service.serviceParameters.parameters;
                        for (int i = 0; i < parameters.size(); i++) {
                            // Parameters sharing a backendName overwrite each other in the map, so
                            // the last one wins.
                            ServiceParameter parameter = parameters.get(i);
                            // The amount is not sent as a request parameter
                            if (!parameter.backendName.equals("amount")) {
                                // Select values must hold JSON with a key field; otherwise the
                                // parse throws and the catch below drops the whole request.
                                if (parameter.field.equals("select")) {
                                    params.put(parameter.backendName, AppUtils.encrypt(new JSONObject(parameter.value).getString("key")));
                                } else if (parameter.field.equals("date")) {
                                    // Date values are converted by AppUtils.formatDate using the
                                    // parameter's own format before encryption.
                                    params.put(parameter.backendName, AppUtils.encrypt(AppUtils.formatDate(parameter.format, parameter.value)));
                                } else {
                                    params.put(parameter.backendName, AppUtils.encrypt(parameter.value));
                                }
                            }
                        }
                        service.requestState = service.payState;
                        new ServerRequest(service, service, ApiConstants.serviceEndpoint, params, service, Boolean.TRUE).send();
                        return;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }
                }
                return;
            default:
                // Any kind above 3 falls here and opens PlanSheet with the planSheet value as the
                // PlanImage extra.
                Intent intent2 = new Intent(service, PlanSheet.class);
                intent2.putExtra("PlanImage", service.serviceParameters.planSheet);
                service.startActivity(intent2);
                return;
        }
    }

    /**
     * Returns the index of the first parameter whose field is date, or -1 when there is none or
     * the list is empty.
     */
    private int indexOfDate(ArrayList<ServiceParameter> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).field.equals("date")) {
                return i;
            }
        }
        return -1;
    }
}

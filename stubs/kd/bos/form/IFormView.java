// Plain stand-in of the host platform: an open form as its plug-ins see it.
package kd.bos.form;

import kd.bos.bill.OperationStatus;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.form.control.Control;

public interface IFormView {
    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    <T extends Control> T getControl(String key);

    void setVisible(Boolean visible, String... keys);

    void setEnable(Boolean enable, String... keys);

    void setStatus(OperationStatus status);

    void showForm(FormShowParameter parameter);

    OperationResult invokeOperation(String operateKey);

    void updateView();

    void updateView(String key);

    void close();

    void showMessage(String message);

    void showConfirm(String message, MessageBoxOptions options);

    void showTipNotification(String message);

    void showErrorNotification(String message);

    void showSuccessNotification(String message);
}

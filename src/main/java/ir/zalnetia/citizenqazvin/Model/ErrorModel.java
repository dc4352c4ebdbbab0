/*
 * An error with a code and a user-facing message. The no-argument form gives code "0" and a
 * generic retry message, and setType can swap that message for one type.
 */
package ir.zalnetia.citizenqazvin.Model;

public class ErrorModel {
    private String code;
    private String message;

    public ErrorModel(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorModel(){
        this.code="0";
        this.message="خطایی پیش آمده است. لطفا دوباره تلاش کنید";
    }


    /**
     * Only jsonParseError changes the message, to a server-side error notice. Returning this lets
     * the call chain onto the constructor.
     */
    public ErrorModel setType(ErrorType t){
        if (t==ErrorType.jsonParseError)
            message="خطا از سمت سرور. لطفا برنامه را بروزرسانی نمایید";
        return this;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public enum ErrorType{
        jsonParseError
    }
}

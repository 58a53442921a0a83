package net.valvavex.docudrive.common.transport.ediplatform.soap.exceptions;

/**
 * Коды исключительных ситуаций
 *
 */
public class ReturnCodes {
    /**
     * Успех
     */
    public static final String SUCCESS                      = "00000000";

    /**
     * Ошибка аутентификации
     */
    public static final String AUTH_ERROR                   = "00000001";

    /**
     * Внутренняя ошибка сервиса. Текст ошибки возвращается в ret[‘cnt’]
     */
    public static final String INTERNAL_ERROR               = "00000002";

    /**
     * Нвалидные параметры
     */
    public static final String INVALID_INPUT                = "00000003";

    /**
     * Такой связи с ILN нет
     */
    public static final String NO_RELATION                  = "00000004";

    /**
     * Таймаут соединения
     */
    public static final String TIME_OUT                     = "00000005";

    /**
     * Ошибка веб-сервиса. Если есть ошибка в коннекте к нашему сервису. Ошибка свяжется с работой интернет соединения.
     */
    public static final String WEB_ERROR                    = "00000006";

    /**
     * Нет ILN покупателя для указанного продавца. Маркер ошибки - поле ‘cnt’ не пустое.
     */
    public static final String NO_BUYERS_ILN_FOR_SELLER_ILN= "00000007";

    /**
     * Новые статусы отсутствуют
     */
    public static final String NO_NEW_STATUSES              = "00000008";

    /**
     * Документ с таким TrackingId уже существует
     */
    public static final String DOCUMENT_EXISTS              = "00000009";
}

package acme.client;

import acme.client.core.Project.Parsing;

/**
 * Manager de logs para el AcMECore
 *
 * Se utiliza para mantener un registro de los mensajes de depuración y uso del
 * sistema.
 */
public class debugImpl {

    /** Nivel de debug */
    private int level;

    /** Log */
    private String content;

    /** Vista principal */
    private Parsing pview;

    /** String utilizado para indicar los saltos de línea */
    private String lbreak;

    /** Contador de errores */
    private int numErrors;

    /** Resumen de errores detectados */
    private String balance;

    /**
     * Constructor de un manager de logs
     *
     * @param level nivel de los mensajes en el log
     * @param lbreak string utilizado para los saltos de línea
     */
    public debugImpl(int level, String lbreak){
        this.lbreak = lbreak;
        this.level = level;
        this.content = "Debugger init" + this.lbreak;
        this.numErrors = 0;
        // Errors are later prepended to this text, so the header ends up last. After errors A then
        // B, it reads B, A, header.
        this.balance = "Balance de la carga del modelo (los errores de ejecuci\u221a\u2265n aparecen al final del log):"+this.lbreak;
    }

    /**
     * Escribe una línea en el log
     *
     * @param level nivel de la linea
     * @param s cadena a escribir en el log
     */
    public void writeln(int level, String s){
        // A line is kept only if its level is at or below the configured level. With level 2,
        // levels 0 to 2 are kept and level 3 is dropped.
        if(level <= this.level)
            this.content += s + this.lbreak;
    }

    /**
     * Recupera la vista principal
     *
     * @return vista principal
     */
    public Parsing getPview (){
        return pview;
    }

    /**
     * Establece la vista principal
     *
     * @param pview vista principal
     */
    public void setPview (Parsing pview) {
        this.pview = pview;
    }

    /**
     * Escribe una cadena en el log sin salto de línea
     *
     * @param level nivel de la linea
     * @param s cadena de contenido
     */
    public void write(int level, String s){
        if(level <= this.level)
            this.content += s;
    }

    /**
     * Recupera el contenido del log
     *
     * @return log
     */
    public String getContent(){
        return this.content;
    }

    /**
     *  Escribe una línea de error en el log
     *
     * @param errorLevel nivel de error
     * @param s cadena de contenido
     */
    public void writeErr(int errorLevel, String s){
        if(errorLevel <= this.level){
            // The error is wrapped in a red HTML span, counted, and also prepended to the balance
            // summary, so the newest error shows first there.
            this.content += "<span style=\"color:red;background:#FFDDDD;\">"+s+"</span>" + this.lbreak;
            this.numErrors++;
            this.balance = "<span style=\"color:red;background:#FFDDDD;\">"+s+"</span>" + this.lbreak
                    + this.balance;
        }
    }

    /**
     * Cálculo del balance
     */
    public void balance(){
        String numerrSTR;
        // The count is shown in red when there are errors and in green when there are none, e.g.
        // "0 errores detectados".
        if(this.numErrors > 0){
            numerrSTR = "<span style=\"color:red;background:#FFDDDD;\">"
                    +this.numErrors
                    +" errores detectados</span>" + this.lbreak;
        } else {
            numerrSTR = "<span style=\"color:green;background:#DDFFDD;\">"
                    +this.numErrors
                    +" errores detectados</span>" + this.lbreak;
        }
        
        // Resulting layout: the error summary (newest first), the count, a separator, the whole
        // log, then the count again. Each call prepends the summary once more.
        this.content = this.balance
                        + numerrSTR
                        +"-------------------"+this.lbreak
                        + this.content
                        + numerrSTR;
        // Level 0 passes every level filter of 0 or higher, so this closing line is always kept.
        writeln(0, "--------------------------------------");

    }

    /**
     * Recupera el número de errores
     *
     * @return número de errores
     */
    public int getNumErrors(){
        return this.numErrors;
    }

}

<html>
<body>
<form action="CreateBatchServlet" method="get">
    Test name: <input name="testName">
    <input type="submit" value="Start Batch">
</form>
</body>
</html>
